/*
 * Handles the refused-permission dialog. Positive opens this app's details page in system
 * settings, using a package: URI built from the app's own name, and leaves the start activity
 * running. Negative finishes it.
 */
package com.talvavia.ivy.moudle.start;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.talvavia.ivy.widget.Dialog.AlertDialogView;

/**
 * Buttons of the refused-permission dialog: "去开启" opens the app's system settings, "取消"
 * leaves the app.
 */
class StartCancelListener implements AlertDialogView.ButtonListener {
    private final StartActivity activity;

    StartCancelListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositive() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    @Override
    public void onNegative() {
        activity.finish();
    }
}
