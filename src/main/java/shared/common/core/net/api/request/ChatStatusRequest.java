/*
 * Builder-style wrapper around the chat status call. withUid sets the partner's uid, then send
 * enqueues the AuthService request and hands the reply, typed as ChatStatus, to the caller's
 * callback.
 */
package shared.common.core.net.api.request;

import app.common.core.net.api.ApiClient;
import app.common.core.net.api.service.AuthService;
import base.ivy.core.net.api.callback.ApiCallback;

/**
 * Asks how the signed-in user stands with a chat partner: whether the user has set the chat
 * questions that open a conversation.
 */
public class ChatStatusRequest {
    /**
     * Stays 0 if withUid was never called; send uses whatever value is set.
     */
    private long uid;

    /** The answer. */
    public static class ChatStatus {
        private boolean has_chat_topic;

        public boolean isHas_chat_topic() {
            return has_chat_topic;
        }
    }

    /**
     * Returns this, so calls chain: new ChatStatusRequest().withUid(id).send(callback).
     */
    public ChatStatusRequest withUid(long uid) {
        this.uid = uid;
        return this;
    }

    public void send(ApiCallback<ChatStatus> callback) {
        ApiClient.getInstance().create(AuthService.class).getChatStatus(uid).enqueue(callback);
    }
}
