/*
 * Stores a freshly loaded user on the detail fragment and rebinds the screen. On error it shows
 * the message as a toast and keeps any earlier user.
 */
package com.talvavia.ivy.moudle.detail;

import base.ivy.core.net.api.callback.ApiCallback;

import com.talvavia.ivy.model.user.UserInfo;
import com.talvavia.ivy.widget.toast.Toast2;

class UserDetailCallback extends ApiCallback<UserInfo> {
    private final UserDetailFragment fragment;

    UserDetailCallback(UserDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(UserInfo data) {
        // The result replaces userInfo as is, so a null response leaves the fragment with no user,
        // and UserDetailClickListener then ignores taps.
        fragment.userInfo = data;
        fragment.bindUserInfo();
    }

    @Override
    public void onError(String errorMessage) {
        Toast2.show(errorMessage);
    }
}
