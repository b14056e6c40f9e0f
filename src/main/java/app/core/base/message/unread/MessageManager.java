/*
 * Keeps a message count per user in Prefs and tells the registered listeners whenever the count is
 * set. The key includes the current uid, so each user has a separate count, and a user with
 * nothing stored reads 0.
 */
package app.core.base.message.unread;

import lib.app.core.UserManager;
import lib.app.core.util.prefs.Prefs;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * How many chat messages the signed-in user has received, for the unread dot of the bottom bar.
 */
public final class MessageManager {
    private static final MessageManager INSTANCE = new MessageManager();
    /**
     * CopyOnWriteArrayList lets a listener be added while setMessageCount is iterating, without a
     * ConcurrentModificationException.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public interface Listener {
        void onMessageCountChanged(long count);
    }

    public static MessageManager getInstance() {
        return INSTANCE;
    }

    private static String key() {
        return "message_count_" + UserManager.getInstance().getUid();
    }

    public long getMessageCount() {
        return Prefs.getInstance().getLong(key(), 0);
    }

    public void setMessageCount(long count) {
        // The count is stored before the listeners run, so a listener that calls getMessageCount
        // sees the new value.
        Prefs.getInstance().putLong(key(), count);
        for (Listener listener : listeners) {
            listener.onMessageCountChanged(count);
        }
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }
}
