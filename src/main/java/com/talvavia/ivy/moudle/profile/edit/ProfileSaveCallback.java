/*
 * Callback for the profile save request that shows the server's error message on failure. The
 * activity and user are kept as fields, and onSuccess does nothing.
 */
package com.talvavia.ivy.moudle.profile.edit;

import base.ivy.core.net.api.callback.ApiCallback;

import com.talvavia.ivy.model.Empty;
import com.talvavia.ivy.model.user.UserInfo;
import com.talvavia.ivy.widget.toast.Toast2;

/**
 * The profile as left on the edit screen is saved; only a failure is told.
 */
class ProfileSaveCallback extends ApiCallback<Empty> {
    private final EditProfileActivity activity;
    private final UserInfo userInfo;

    ProfileSaveCallback(EditProfileActivity activity, UserInfo userInfo) {
        this.activity = activity;
        this.userInfo = userInfo;
    }

    /**
     * Success changes nothing, so the edit screen stays as the user left it.
     */
    @Override
    public void onSuccess(Empty data) {
    }

    @Override
    public void onError(String errorMessage) {
        Toast2.show(errorMessage);
    }
}
