package com.webank.facelight.ui.fragment;

import com.webank.facelight.R;
import com.webank.facelight.ui.widget.TipDialog;

/**
 * Shows the retry dialog on FaceLiveFragment. The dialog is built only when none exists, and later
 * runs reuse it with their own title, message and quit result.
 */
class ShowRetryDialogTask implements Runnable {

    final FaceLiveFragment faceLiveFragment;
    final String title;
    final String message;
    final String errorCode;
    final String errorMsg;
    final String sign;

    ShowRetryDialogTask(FaceLiveFragment faceLiveFragment, String title, String message, String errorCode,
                        String errorMsg, String sign) {

        this.faceLiveFragment = faceLiveFragment;
        this.title = title;
        this.message = message;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.sign = sign;
    }

    @Override
    public void run() {
        // When a dialog already exists, it is shown again with this task's title, message and
        // listener.
        if (faceLiveFragment.tipDialog == null) {
            // No dialog can be created without an activity, so nothing is shown.
            if (faceLiveFragment.getActivity() == null) {
                return;
            }

            // The progress dialog is closed and cleared before the retry dialog appears.
            if (faceLiveFragment.progressDialog != null) {
                faceLiveFragment.progressDialog.dismiss();
                faceLiveFragment.progressDialog = null;
            }

            faceLiveFragment.tipDialog = new TipDialog(faceLiveFragment.getActivity());
            faceLiveFragment.tipDialog.setPositiveText(faceLiveFragment.getStringSafe(R.string.wbcf_try_again));
            faceLiveFragment.tipDialog.setNegativeText(faceLiveFragment.getStringSafe(R.string.wbcf_no_try));
            faceLiveFragment.tipDialog.getWindow()
                    .setBackgroundDrawableResource(R.color.wbcf_translucent_background);
        }
        faceLiveFragment.tipDialog.setTitle(title);
        faceLiveFragment.tipDialog.setMessage(message);
        faceLiveFragment.tipDialog.setDialogClickListener(new RetryDialogListener(this));

        // Checked again because an existing dialog skips the check above. Nothing is shown on a
        // finishing activity.
        if (faceLiveFragment.getActivity() == null || faceLiveFragment.getActivity().isFinishing()) {
            return;
        }

        faceLiveFragment.tipDialog.show();
    }

}
