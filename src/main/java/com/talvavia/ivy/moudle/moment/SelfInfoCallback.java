/*
 * Fills the liked-moments header with the signed-in user's nickname and avatar once the profile
 * request returns.
 */
package com.talvavia.ivy.moudle.moment;

import base.ivy.core.net.api.callback.ApiCallback;

import com.talvavia.ivy.model.user.UserInfo;

/**
 * The header of the liked-moments page shows the signed-in user as the server has them now.
 */
class SelfInfoCallback extends ApiCallback<UserInfo> {
    private final MomentFragment fragment;

    SelfInfoCallback(MomentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(UserInfo data) {
        // The view check skips binding once the fragment's view is gone; null data and errors
        // leave the header unchanged.
        if (data != null && fragment.getView() != null) {
            fragment.nameText.setText(data.getNickname());
            fragment.headIcon.bindUser(data);
        }
    }

    @Override
    public void onError(String errorMessage) {
    }
}
