/*
 * Looks up a stored chat message by mid through DbModel and hands it to a callback; the singleton
 * keeps no state of its own.
 */
package app.base.core.chat.store;

import lib.app.core.db.model.DbModel;

import com.talvavia.ivy.model.chat.ChatMessage;

import java.util.List;

/**
 * Chat messages kept on the device, by id.
 */
public final class MessageStore {
    private static final MessageStore INSTANCE = new MessageStore();

    public interface Callback {
        void onMessage(ChatMessage message);
    }

    public static MessageStore getInstance() {
        return INSTANCE;
    }

    /** Answers with the message, or null when there is none with that id. */
    public void getMessage(String mid, Callback callback) {
        List<ChatMessage> found = mid == null ? null
                : DbModel.query(ChatMessage.class, "mid = ?", new String[]{mid}, null);
        // The callback runs once, on the calling thread, before getMessage returns; when several
        // rows match, the first one the query gives wins.
        callback.onMessage(found == null || found.isEmpty() ? null : found.get(0));
    }
}
