/*
 * Handles the server's answer to the gender choice. Success copies the gender to the cached user
 * and moves the hosting activity to the age step; failure shows the message.
 */
package com.talvavia.ivy.moudle.login.register;

import base.ivy.core.net.api.callback.ApiCallback;
import lib.app.core.UserManager;

import com.talvavia.ivy.model.Empty;
import com.talvavia.ivy.widget.toast.Toast2;

/**
 * The server took the gender: it is kept on the user and register goes on to the age.
 */
class GenderSelectCallback extends ApiCallback<Empty> {
    private final RegisterGenderFragment fragment;
    private final int gender;

    GenderSelectCallback(RegisterGenderFragment fragment, int gender) {
        this.fragment = fragment;
        this.gender = gender;
    }

    @Override
    public void onSuccess(Empty data) {
        // Updated only after the server accepted it, so a failed request leaves the cached user
        // unchanged.
        UserManager.getInstance().getUserInfo().setGender(gender);
        // instanceof also filters out a null activity, so the step change is skipped once the
        // screen is gone.
        if (fragment.getActivity() instanceof RegisterStepListener) {
            ((RegisterStepListener) fragment.getActivity()).goToAgeStep();
        }
    }

    @Override
    public void onError(String errorMessage) {
        Toast2.show(errorMessage);
    }
}
