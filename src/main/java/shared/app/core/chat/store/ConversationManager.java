package shared.app.core.chat.store;

import com.talvavia.ivy.model.chat.ConversationInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The signed-in user's conversations, and who wants to hear when they change.
 */
public final class ConversationManager {
    private static final ConversationManager INSTANCE = new ConversationManager();
    private final List<ConversationInfo> conversations = new CopyOnWriteArrayList<>();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public interface Listener {
        void onConversationsChanged();
    }

    public static ConversationManager getInstance() {
        return INSTANCE;
    }

    public List<ConversationInfo> getConversations() {
        return new ArrayList<>(conversations);
    }

    /** Drops a conversation from the list. */
    public void delete(ConversationInfo conversation) {
        conversations.remove(conversation);
        for (Listener listener : listeners) {
            listener.onConversationsChanged();
        }
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }
}
