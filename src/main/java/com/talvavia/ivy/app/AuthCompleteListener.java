/*
 * The positive button opens the app's profile editing screen through Router. The negative button
 * does nothing, so the user stays where they are.
 */
package com.talvavia.ivy.app;

import base.common.core.Router;

import com.talvavia.ivy.widget.Dialog.AlertDialogView;

/**
 * After the school proof is sent: "去完善资料" opens profile editing, "先逛逛" stays home.
 */
class AuthCompleteListener implements AlertDialogView.ButtonListener {
    private final MainActivity activity;

    AuthCompleteListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive() {
        Router.open(activity, "ivylove://edit_profile");
    }

    @Override
    public void onNegative() {
    }
}
