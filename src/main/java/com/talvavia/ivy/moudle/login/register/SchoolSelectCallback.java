/*
 * Handles the answer to the school level, the last register step. Success stores the level on the
 * cached user, then opens the main route and finishes the register activity.
 */
package com.talvavia.ivy.moudle.login.register;

import android.content.Intent;
import android.net.Uri;

import base.ivy.core.net.api.callback.ApiCallback;
import lib.app.core.UserManager;

import com.talvavia.ivy.model.Empty;
import com.talvavia.ivy.widget.toast.Toast2;

/**
 * The last register step: the school level is kept and the user goes home.
 */
class SchoolSelectCallback extends ApiCallback<Empty> {
    private final RegisterSchoolFragment fragment;
    private final int schoolLevel;

    SchoolSelectCallback(RegisterSchoolFragment fragment, int schoolLevel) {
        this.fragment = fragment;
        this.schoolLevel = schoolLevel;
    }

    @Override
    public void onSuccess(Empty data) {
        // The level is stored even when the screen is already gone.
        UserManager.getInstance().getUserInfo().setSchool_level(schoolLevel);
        if (fragment.getActivity() == null) {
            return;
        }
        // Unlike LoginSuccessCallback, this intent sets no package and no task flags.
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("ivylove://main")));
        fragment.getActivity().finish();
    }

    @Override
    public void onError(String errorMessage) {
        Toast2.show(errorMessage);
    }
}
