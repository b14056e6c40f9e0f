/*
 * Callback a screen registers with ChatRepository to be handed each newly stored message whose
 * sessionId equals its key.
 */
package shared.common.core.data.chat;

import com.talvavia.ivy.model.chat.ChatMessage;

/**
 * An open chat that wants the messages of its session as they arrive.
 */
public interface ChatSource {
    /** The session key, ChatRepository.makeKey(target, me). */
    String getKey();

    void onMessageReceived(ChatMessage message);
}
