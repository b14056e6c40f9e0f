/*
 * Closes the crop screen with RESULT_CANCELED, which makes PhotoPicker.handleResult drop the
 * pending pick without calling back.
 */
package com.talvavia.libphoto.clip;

import android.app.Activity;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
    private final ClipActivity activity;

    CancelClickListener(ClipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
