/*
 * Reads the conversation list from the device database, highest order_index first, and sends
 * change notices to registered listeners. ChatRepository calls notifyChanged after it writes a
 * conversation row. delete does not remove a row; it moves the row's markers and saves it.
 */
package shared.app.core.chat.store;

import lib.app.core.db.model.DbModel;

import com.talvavia.ivy.model.chat.ConversationInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The signed-in user's conversations as kept on the device, and who wants to hear when they
 * change.
 */
public final class ConversationManager {
    private static final ConversationManager INSTANCE = new ConversationManager();
    /**
     * Copy-on-write, so a listener can be added while notifyChanged is looping without breaking
     * the loop.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public interface Listener {
        void onConversationsChanged();
    }

    public static ConversationManager getInstance() {
        return INSTANCE;
    }

    public List<ConversationInfo> getConversations() {
        // Queries the database on every call; nothing is cached here.
        return DbModel.query(ConversationInfo.class, null, null, "order_index DESC");
    }

    /** Hides a conversation up to its last message; a newer message shows it again. */
    public void delete(ConversationInfo conversation) {
        // The deletion marker jumps to the newest server id known for the chat. For example, with
        // largest 57 the marker becomes 57.
        conversation.setDelete_server_mid(conversation.getLargest_server_mid());
        conversation.setUnread_num(0);
        conversation.save();
        notifyChanged();
    }

    /**
     * There is no way to remove a listener, and a listener added twice hears each change twice.
     */
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void notifyChanged() {
        for (Listener listener : listeners) {
            listener.onConversationsChanged();
        }
    }
}
