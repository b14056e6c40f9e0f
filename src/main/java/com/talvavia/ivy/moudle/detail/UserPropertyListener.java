/*
 * Keeps the detail fragment's copy of the user's property current and redraws the super-like count
 * each time UserManager reports a change.
 */
package com.talvavia.ivy.moudle.detail;

import lib.app.core.UserManager;

import com.talvavia.ivy.model.user.UserProperty;

class UserPropertyListener implements UserManager.PropertyListener {
    private final UserDetailFragment fragment;

    UserPropertyListener(UserDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPropertyChanged(UserProperty property) {
        fragment.userProperty = property;
        fragment.showSuperLikeCount();
    }
}
