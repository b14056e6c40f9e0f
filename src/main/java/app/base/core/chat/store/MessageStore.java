package app.base.core.chat.store;

import com.talvavia.ivy.model.chat.ChatMessage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Chat messages by id.
 */
public final class MessageStore {
    private static final MessageStore INSTANCE = new MessageStore();
    private final Map<String, ChatMessage> messages = new ConcurrentHashMap<>();

    public interface Callback {
        void onMessage(ChatMessage message);
    }

    public static MessageStore getInstance() {
        return INSTANCE;
    }

    /** Answers with the message, or null when there is none with that id. */
    public void getMessage(String mid, Callback callback) {
        callback.onMessage(mid == null ? null : messages.get(mid));
    }
}
