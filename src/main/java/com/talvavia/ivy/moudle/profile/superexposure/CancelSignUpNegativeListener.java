/*
 * Negative button of the cancel-sign-up dialog.
 */
package com.talvavia.ivy.moudle.profile.superexposure;

import android.content.DialogInterface;

/**
 * Keeps the sign-up.
 */
class CancelSignUpNegativeListener implements DialogInterface.OnClickListener {
    private final SuperExposureFragment fragment;

    CancelSignUpNegativeListener(SuperExposureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only closes the dialog; no request is sent.
        dialog.dismiss();
    }
}
