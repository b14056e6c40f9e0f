/*
 * Implements the guide dialog's dismiss hook with an empty body, so dismissing the guide starts no
 * further action from this listener.
 */
package com.talvavia.ivy.moudle.guide;

import com.talvavia.ivy.base.UserItem;
import com.talvavia.ivy.widget.Dialog.listener.DialogListener;

/**
 * The guide was read (it shows once; GuideDialog records that when it opens).
 */
class GuideDialogListener implements DialogListener {
    private final UserItem item;

    GuideDialogListener(UserItem item) {
        this.item = item;
    }

    @Override
    public void onDismiss() {
    }
}
