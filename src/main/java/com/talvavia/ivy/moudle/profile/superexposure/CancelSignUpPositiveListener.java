/*
 * Positive button of the cancel-sign-up dialog. It sends the cancel request and, on success,
 * updates the fragment's cached event status and submit button locally instead of reloading.
 */
package com.talvavia.ivy.moudle.profile.superexposure;

import android.content.DialogInterface;

import app.common.core.net.api.ApiClient;
import app.common.core.net.api.service.AuthService;
import base.ivy.core.net.api.callback.ApiCallback;

import com.talvavia.ivy.model.Empty;
import com.talvavia.ivy.widget.toast.Toast2;

/**
 * Cancels the sign-up for event 11; the button goes back to signing up.
 */
class CancelSignUpPositiveListener implements DialogInterface.OnClickListener {
    private final SuperExposureFragment fragment;

    CancelSignUpPositiveListener(SuperExposureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The event id is fixed in this call.
        ApiClient.getInstance().create(AuthService.class).cancelEvent(11).enqueue(new ApiCallback<Empty>() {
            @Override
            public void onSuccess(Empty data) {
                // If the fragment is detached by the time the reply comes, the local state is left
                // as it is.
                if (fragment.isAdded()) {
                    // This needs eventInfo and its event_info to be loaded already, or this line
                    // throws.
                    fragment.eventInfo.getEvent_info().setStatus(1);
                    fragment.refreshSubmitButton();
                }
            }

            @Override
            public void onError(String errorMessage) {
                // Failure only shows the server message, and the status stays as it was.
                Toast2.show(errorMessage);
            }
        });
    }
}
