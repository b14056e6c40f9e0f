/*
 * Applies fetched user info to the VIP fragment and then redraws the buy button for the fragment's
 * selected tab, both skipped when the fragment has no view; errors change nothing.
 */
package com.talvavia.ivy.moudle.profile.vip.fragment;

import base.ivy.core.net.api.callback.ApiCallback;

import com.talvavia.ivy.model.user.UserInfo;

class UserInfoCallback extends ApiCallback<UserInfo> {
    private final VipFragment fragment;

    UserInfoCallback(VipFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(UserInfo data) {
        if (fragment.getView() != null) {
            fragment.updateUserInfo(data);
            fragment.updateBuyButton(fragment.selectedTab);
        }
    }

    @Override
    public void onError(String errorMessage) {
    }
}
