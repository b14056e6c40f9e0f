/*
 * Passes the loaded user to the profile fragment's bindUserInfo; failures are ignored, and the
 * profile keeps what it showed.
 */
package com.talvavia.ivy.moudle.home;

import base.ivy.core.net.api.callback.ApiCallback;

import com.talvavia.ivy.model.user.UserInfo;

class UserInfoCallback extends ApiCallback<UserInfo> {
    private final UserProfileFragment fragment;

    UserInfoCallback(UserProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(UserInfo data) {
        fragment.bindUserInfo(data);
    }

    @Override
    public void onError(String errorMessage) {
    }
}
