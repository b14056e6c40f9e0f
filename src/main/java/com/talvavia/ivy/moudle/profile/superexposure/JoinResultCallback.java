/*
 * Callback for the join request sent from ConfirmJoinEventDialog.
 */
package com.talvavia.ivy.moudle.profile.superexposure;

import base.ivy.core.net.api.callback.ApiCallback;

import com.talvavia.ivy.model.Empty;
import com.talvavia.ivy.widget.toast.Toast2;

/**
 * Signed up: the page is told and the dialog closes; else the server's reason shows.
 */
class JoinResultCallback extends ApiCallback<Empty> {
    private final ConfirmJoinEventDialog dialog;

    JoinResultCallback(ConfirmJoinEventDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Empty data) {
        Toast2.show("报名成功");
        // The page callback is optional. Without one, only the toast and the close happen.
        if (dialog.callback != null) {
            dialog.callback.onConfirm();
        }
        // Closes after the page has been told. On error the dialog stays open so the user can
        // retry.
        dialog.close();
    }

    @Override
    public void onError(String errorMessage) {
        Toast2.show(errorMessage);
    }
}
