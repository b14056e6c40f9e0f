/*
 * Handles the mutual-like dialog: every button closes it, and only confirm then opens the friend
 * chat with the dialog's target uid.
 */
package com.talvavia.ivy.moudle.detail;

import android.view.View;

import base.common.core.Router;

import com.talvavia.ivy.R;
import com.talvavia.ivy.widget.ClickHandler;

/**
 * You like each other: chat now, or later.
 */
class TwoWayLikeClickListener extends ClickHandler {
    private final TwoWayLikeDialog dialog;

    TwoWayLikeClickListener(TwoWayLikeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClickFunc(View v) {
        dialog.close();
        if (v.getId() == R.id.confirm_btn) {
            // The target uid is the one the dialog was shown for, passed under the key target_uid.
            Router.open(dialog.getContext(), "ivylove://friend_chat", "target_uid", dialog.targetUid);
        }
    }
}
