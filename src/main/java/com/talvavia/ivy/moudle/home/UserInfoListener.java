/*
 * Updates the recommend screen's footer whenever UserManager reports a change to the signed-in
 * user; the user passed in is not read here.
 */
package com.talvavia.ivy.moudle.home;

import lib.app.core.UserManager;

import com.talvavia.ivy.model.user.UserInfo;

class UserInfoListener implements UserManager.Listener {
    private final RecommendFragment fragment;

    UserInfoListener(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUserInfoChanged(UserInfo userInfo) {
        fragment.updateFooter();
    }
}
