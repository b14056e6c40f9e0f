/*
 * Reacts to a change of the signed-in user: it stores the user on the detail fragment, rebuilds
 * the cert dialog info, then rebinds the screen.
 */
package com.talvavia.ivy.moudle.detail;

import lib.app.core.UserManager;

import com.talvavia.ivy.model.user.UserInfo;

/**
 * The signed-in user changed (their cert state decides the report button and the like check).
 */
class UserInfoListener implements UserManager.Listener {
    private final UserDetailFragment fragment;

    UserInfoListener(UserDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUserInfoChanged(UserInfo userInfo) {
        fragment.myInfo = userInfo;
        // The new user is stored before the cert info reloads and the screen rebinds, so both
        // steps can see it.
        fragment.loadCertDialogInfo();
        fragment.bindUserInfo();
    }
}
