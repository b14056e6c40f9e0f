/*
 * Handles the chat-status reply for FriendChatFragment, and asks the fragment to show its question
 * tip when the user has no chat topic.
 */
package com.talvavia.ivy.moudle.chat.ui;

import base.ivy.core.net.api.callback.ApiCallback;
import shared.common.core.net.api.request.ChatStatusRequest;

/**
 * Without chat questions of their own, the user is offered to set some (once per partner).
 */
class ChatStatusCallback extends ApiCallback<ChatStatusRequest.ChatStatus> {
    private final FriendChatFragment fragment;

    ChatStatusCallback(FriendChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ChatStatusRequest.ChatStatus data) {
        // A null reply or a fragment whose view is gone shows nothing, and errors are ignored as
        // well.
        if (data != null && !data.isHas_chat_topic() && fragment.getView() != null) {
            fragment.showQuestionTip();
        }
    }

    @Override
    public void onError(String errorMessage) {
    }
}
