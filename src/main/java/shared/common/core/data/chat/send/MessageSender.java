/*
 * Builds outgoing messages for one peer and moves them through send. First the message goes into
 * ChatRepository at once. An image that has only a local path is uploaded over HTTP, and the
 * returned URL becomes its content. Then the push client's "send" request delivers it. The reply's
 * msg_seq, or a failure status, is written back through ChatRepository.update before the caller's
 * callback runs.
 */
package shared.common.core.data.chat.send;

import android.text.TextUtils;

import app.common.core.net.api.ApiClient;
import app.common.core.net.api.service.AuthService;
import base.ivy.core.net.api.callback.ApiCallback;
import lib.app.core.UserManager;
import shared.common.core.data.chat.ChatRepository;
import shared.ivy.core.net.push.MessageClient;

import com.google.gson.JsonObject;
import com.talvavia.ivy.model.chat.ChatMessage;

import java.io.File;
import java.util.HashMap;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Writes and sends messages to one user: a picture is uploaded first and sent as its URL.
 */
public class MessageSender {
    /**
     * Fixed per instance. deliver always sends to this uid, whatever the message's own recv_uid
     * holds.
     */
    private final long targetUid;

    public interface Callback {
        void onSuccess(ChatMessage message);

        void onFailure(ChatMessage message, String reason);
    }

    public MessageSender(long targetUid) {
        this.targetUid = targetUid;
    }

    public ChatMessage createMessage(String content, int type) {
        ChatMessage message = new ChatMessage();
        long me = UserManager.getInstance().getUid();
        // A random UUID mid, which can't equal the "s" + seq mids ChatRepository gives server
        // messages, since UUIDs use only hex digits and dashes.
        message.setMid(UUID.randomUUID().toString());
        // Key in (target, me) order, the same as ChatRepository.session looks up.
        message.setSessionId(ChatRepository.getInstance().makeKey(targetUid, me));
        message.setMessageType(type);
        message.setContent(content);
        message.setPayload("");
        message.setSend_uid(me);
        message.setRecv_uid(targetUid);
        // Milliseconds; ChatRepository divides by 1000 for the conversation's order_index.
        message.setTime(System.currentTimeMillis());
        // Stays SENDING until deliver sets OK or fail sets FAIL.
        message.setStatus(ChatMessage.STATUS_SENDING);
        return message;
    }

    /** Shows the message at once, then sends it; a message sent before (a resend) is not added again. */
    public void send(ChatMessage message, Callback callback) {
        // contains checks the cached chat, so resending a failed message object reuses its entry
        // instead of adding a second one.
        if (!ChatRepository.getInstance().contains(message)) {
            ChatRepository.getInstance().addOutgoing(message);
        }
        // Uploads only an image that has no content yet but has a local path. A resend after a
        // successful upload already holds its URL, so it goes straight to deliver.
        if (message.getMessageType() == ChatMessage.TYPE_IMAGE && TextUtils.isEmpty(message.getContent())
                && !TextUtils.isEmpty(message.getImageLocalPath())) {
            upload(message, callback);
        } else {
            deliver(message, callback);
        }
    }

    private void upload(ChatMessage message, Callback callback) {
        // The file is sent whole, labeled image/jpeg.
        RequestBody body = RequestBody.create(MediaType.parse("image/jpeg"), new File(message.getImageLocalPath()));
        ApiClient.getInstance().create(AuthService.class).uploadImage(body).enqueue(new ApiCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data) {
                // The uploaded URL becomes the content before deliver, so that URL is what the
                // peer receives and what a resend reuses.
                message.setContent(data.get("url").getAsString());
                deliver(message, callback);
            }

            @Override
            public void onError(String errorMessage) {
                fail(message, callback, errorMessage);
            }
        });
    }

    private void deliver(ChatMessage message, Callback callback) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("receiver_uid", targetUid);
        param.put("type", message.getMessageType());
        param.put("content", message.getContent());
        // A null payload is sent as an empty string.
        param.put("payload", message.getPayload() == null ? "" : message.getPayload());
        MessageClient.get().request("send", param, new MessageClient.Callback() {
            @Override
            public void onSuccess(JsonObject data) {
                // msg_seq becomes serverMid; update then raises the conversation's largest and
                // read marks to it.
                message.setServerMid(data.get("msg_seq").getAsLong());
                message.setStatus(ChatMessage.STATUS_OK);
                ChatRepository.getInstance().update(message);
                callback.onSuccess(message);
            }

            @Override
            public void onFailure(String reason) {
                fail(message, callback, reason);
            }
        });
    }

    /**
     * Shared failure path for upload and send: the FAIL status is saved, and serverMid is left as
     * it was, before the caller hears.
     */
    private static void fail(ChatMessage message, Callback callback, String reason) {
        message.setStatus(ChatMessage.STATUS_FAIL);
        ChatRepository.getInstance().update(message);
        callback.onFailure(message, reason);
    }
}
