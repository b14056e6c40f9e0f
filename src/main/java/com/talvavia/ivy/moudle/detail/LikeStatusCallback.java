/*
 * Refreshes the three like flags (liked, super-liked, mutual) on the detail fragment's user from a
 * fresh fetch, then rebinds the screen. Errors are ignored and the old flags stay.
 */
package com.talvavia.ivy.moudle.detail;

import base.ivy.core.net.api.callback.ApiCallback;

import com.talvavia.ivy.model.user.UserInfo;

/**
 * Whether each of us likes the other, anew (after a super like, say).
 */
class LikeStatusCallback extends ApiCallback<UserInfo> {
    private final UserDetailFragment fragment;

    LikeStatusCallback(UserDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(UserInfo data) {
        // Nothing is copied when the response is empty or the screen has no user yet, since there
        // is nothing to update.
        if (data == null || fragment.userInfo == null) {
            return;
        }
        fragment.userInfo.setIs_liked(data.isIs_liked());
        fragment.userInfo.setIs_super_liked(data.isIs_super_liked());
        fragment.userInfo.setTwo_way_like(data.isTwo_way_like());
        fragment.bindUserInfo();
    }

    @Override
    public void onError(String errorMessage) {
    }
}
