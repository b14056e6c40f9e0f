package app.core.base.message.unread;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The number of messages received so far, for the unread dot of the bottom bar.
 */
public final class MessageManager {
    private static final MessageManager INSTANCE = new MessageManager();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private long messageCount;

    public interface Listener {
        void onMessageCountChanged(long count);
    }

    public static MessageManager getInstance() {
        return INSTANCE;
    }

    public long getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(long count) {
        messageCount = count;
        for (Listener listener : listeners) {
            listener.onMessageCountChanged(count);
        }
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }
}
