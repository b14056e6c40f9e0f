/*
 * Receives the outcome of sending one ChatMessage and asks FriendChatFragment to refresh that
 * message's row either way.
 */
package com.talvavia.ivy.moudle.chat.ui;

import shared.common.core.data.chat.send.MessageSender;

import com.talvavia.ivy.model.chat.ChatMessage;

/**
 * The server took the message, or it failed: its row shows the new state.
 */
class SendCallback implements MessageSender.Callback {
    private final FriendChatFragment fragment;
    private final ChatMessage message;

    SendCallback(FriendChatFragment fragment, ChatMessage message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void onSuccess(ChatMessage sent) {
        // Both outcomes refresh the message kept at construction, not the one passed in.
        FriendChatFragment.notifyMessageChanged(fragment, message);
    }

    @Override
    public void onFailure(ChatMessage failed, String reason) {
        FriendChatFragment.notifyMessageChanged(fragment, message);
    }
}
