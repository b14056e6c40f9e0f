/*
 * Adapts a ChatMessage to the User interface: the uid is the sender's, and the avatar URL comes
 * from UserManager.
 */
package com.talvavia.ivy.moudle.chat.ui;

import lib.app.core.UserManager;

import com.talvavia.ivy.model.chat.ChatMessage;
import com.talvavia.ivy.model.user.User;

/**
 * The sender of a chat message, for its avatar: the signed-in user's own avatar at hand, the
 * partner's fetched by uid.
 */
class MessageUser implements User {
    private final FriendChatMessageAdapter adapter;
    private final ChatMessage message;

    MessageUser(FriendChatMessageAdapter adapter, ChatMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public String getAvatarUrl() {
        // Only a message sent by the signed-in user, with user info loaded, gets a URL. Every
        // other case returns an empty string.
        if (message.getSend_uid() == UserManager.getInstance().getUid() && UserManager.getInstance().getUserInfo() != null) {
            return UserManager.getInstance().getUserInfo().getAvatarUrl();
        }
        return "";
    }

    @Override
    public long getUid() {
        return message.getSend_uid();
    }
}
