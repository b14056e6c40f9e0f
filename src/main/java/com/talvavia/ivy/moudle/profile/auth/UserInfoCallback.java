/*
 * Re-checks the real-name confirm button whenever UserManager reports changed user info, but only
 * once the fragment's name field exists.
 */
package com.talvavia.ivy.moudle.profile.auth;

import lib.app.core.UserManager;

import com.talvavia.ivy.model.user.UserInfo;

class UserInfoCallback implements UserManager.Listener {
    private final RealNameAuthFragment fragment;

    UserInfoCallback(RealNameAuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUserInfoChanged(UserInfo userInfo) {
        if (fragment.nameEdit != null) {
            fragment.updateConfirmButton();
        }
    }
}
