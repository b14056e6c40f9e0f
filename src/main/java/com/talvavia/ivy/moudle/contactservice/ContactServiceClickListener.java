/*
 * Handles the contact-service dialog's buttons. Cancel marks the dialog cancelled; every other
 * view marks it confirmed and tries to launch WeChat. Both paths close the dialog.
 */
package com.talvavia.ivy.moudle.contactservice;

import android.view.View;

import com.talvavia.ivy.R;
import com.talvavia.ivy.moudle.login.WxLoginManager;
import com.talvavia.ivy.widget.ClickHandler;
import com.talvavia.ivy.widget.toast.Toast2;

/**
 * The QR code or "confirm" opens WeChat to scan the code; "cancel" closes.
 */
class ContactServiceClickListener extends ClickHandler {
    private final ContactServiceDialog dialog;

    ContactServiceClickListener(ContactServiceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClickFunc(View v) {
        if (v.getId() == R.id.cancel_tv) {
            // The flags are set before close runs, so they are already in place when the dialog
            // closes.
            dialog.cancelled = true;
            dialog.close();
            return;
        }
        dialog.confirmed = true;
        // If WeChat cannot be opened, a toast asks to install it, and the dialog still closes.
        if (!WxLoginManager.getInstance().getWxApi().openWXApp()) {
            Toast2.show("请先安装微信");
        }
        dialog.close();
    }
}
