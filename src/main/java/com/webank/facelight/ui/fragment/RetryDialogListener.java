/*
 * Handles the two buttons of the retry dialog that ShowRetryDialogTask shows on FaceLiveFragment.
 * It reads and changes that fragment's fields directly. Try again dismisses the dialog, records a
 * retry, sets the presenter to step 2 and starts verifying again. Quit passes the task's error
 * code, error message, dialog message and signature to finishWithResult.
 */
package com.webank.facelight.ui.fragment;

import com.webank.facelight.report.EventTracker;
import com.webank.facelight.ui.widget.TipDialog;
import sdk.common.tools.log.Logger;

class RetryDialogListener implements TipDialog.DialogClickListener {

    final ShowRetryDialogTask task;

    RetryDialogListener(ShowRetryDialogTask task) {
        this.task = task;
    }

    @Override
    public void onTryAgain() {
        Logger.info(FaceLiveFragment.TAG, "click try again");
        if (task.faceLiveFragment.tipDialog != null) {
            task.faceLiveFragment.tipDialog.dismiss();
        }
        EventTracker.getInstance().report(task.faceLiveFragment.getActivity(), "facepage_get_flash_res_retry",
                null, null);
        // Set before startVerify is called.
        task.faceLiveFragment.isTryAgain = true;
        task.faceLiveFragment.presenter.setStep(2);
        task.faceLiveFragment.startVerify();
    }

    @Override
    public void onQuit() {
        EventTracker.getInstance().report(task.faceLiveFragment.getActivity(), "facepage_get_flash_res_quit", null,
                null);
        task.faceLiveFragment.finishWithResult(task.errorCode, task.errorMsg, task.message, task.sign);
    }

}
