/*
 * Handles the partner's user-info reply by setting the activity's title to their nickname.
 */
package com.talvavia.ivy.moudle.chat.ui;

import base.ivy.core.net.api.callback.ApiCallback;

import com.talvavia.ivy.model.user.UserInfo;

/**
 * The chat partner: their name is the screen's title.
 */
class UserInfoCallback extends ApiCallback<UserInfo> {
    private final FriendChatFragment fragment;

    UserInfoCallback(FriendChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(UserInfo data) {
        // A null reply or a fragment with no activity changes nothing, and errors are ignored.
        if (data != null && fragment.getActivity() != null) {
            fragment.getActivity().setTitle(data.getNickname());
        }
    }

    @Override
    public void onError(String errorMessage) {
    }
}
