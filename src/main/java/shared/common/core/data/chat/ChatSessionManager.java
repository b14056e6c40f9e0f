/*
 * One shared marker of which chat key is on screen. ChatRepository.receive checks it and skips
 * unread counting for messages of that chat.
 */
package shared.common.core.data.chat;

/**
 * Which chat session is on screen: its messages arrive already read.
 */
public final class ChatSessionManager {
    private static final ChatSessionManager INSTANCE = new ChatSessionManager();
    private String openKey = "";

    public static ChatSessionManager getInstance() {
        return INSTANCE;
    }

    /** Marks the session with this key as the one on screen; any other key closes it. */
    public void open(String key) {
        // null is stored as "", so openKey is never null when isOpen calls equals on it.
        openKey = key == null ? "" : key;
    }

    public boolean isOpen(String key) {
        return openKey.equals(key);
    }
}
