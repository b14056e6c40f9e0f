/*
 * A ChatSource tied to one chat fragment. It reports the key it was built with and marks each
 * received message's sender as read in ChatRepository.
 */
package com.talvavia.ivy.moudle.chat.ui;

import shared.common.core.data.chat.ChatRepository;
import shared.common.core.data.chat.ChatSource;

import com.talvavia.ivy.model.chat.ChatMessage;

/**
 * The open chat screen: what arrives while it is shown is read at once.
 */
class FriendChatSource implements ChatSource {
    private final FriendChatFragment fragment;
    private final String key;

    FriendChatSource(FriendChatFragment fragment, String key) {
        this.fragment = fragment;
        this.key = key;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public void onMessageReceived(ChatMessage message) {
        // Read state is set per sender uid, not per message.
        ChatRepository.getInstance().markRead(message.getSend_uid());
    }
}
