/*
 * Maps the failed-start dialog's buttons onto the start activity: positive runs its initSdk again,
 * negative finishes it so the user leaves the start screen.
 */
package com.talvavia.ivy.moudle.start;

import com.talvavia.ivy.widget.Dialog.AlertDialogView;

/**
 * Buttons of the failed-start dialog: "重试" starts the SDKs again, "取消" leaves the app.
 */
class RetryListener implements AlertDialogView.ButtonListener {
    private final StartActivity activity;

    RetryListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive() {
        activity.initSdk();
    }

    @Override
    public void onNegative() {
        activity.finish();
    }
}
