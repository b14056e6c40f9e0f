/*
 * Binds the header of another user's moments page with their nickname and avatar, and retitles the
 * activity, when the profile request succeeds.
 */
package com.talvavia.ivy.moudle.moment;

import base.ivy.core.net.api.callback.ApiCallback;

import com.talvavia.ivy.model.user.UserInfo;

/**
 * Another user's moments: their name and avatar head the page.
 */
class UserInfoCallback extends ApiCallback<UserInfo> {
    private final MomentFragment fragment;

    UserInfoCallback(MomentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(UserInfo data) {
        // Null data or a destroyed view stops here, and errors are ignored.
        if (data == null || fragment.getView() == null) {
            return;
        }
        fragment.nameText.setText(data.getNickname());
        fragment.headIcon.bindUser(data);
        if (fragment.getActivity() != null) {
            fragment.getActivity().setTitle("TA的动态");
        }
    }

    @Override
    public void onError(String errorMessage) {
    }
}
