/*
 * Sends the user back to the real-name step when clicked on the auth result screen.
 */
package com.talvavia.ivy.moudle.profile.auth;

import android.view.View;

import com.talvavia.ivy.widget.ClickHandler;

/**
 * Starts the verification again from the real-name step.
 */
class ReAuthClickListener extends ClickHandler {
    private final AuthResultFragment fragment;

    ReAuthClickListener(AuthResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClickFunc(View v) {
        // Nothing happens unless the hosting activity implements AuthStepListener; instanceof also
        // rules out a null activity.
        if (fragment.getActivity() instanceof AuthStepListener) {
            ((AuthStepListener) fragment.getActivity()).showRealNameAuth();
        }
    }
}
