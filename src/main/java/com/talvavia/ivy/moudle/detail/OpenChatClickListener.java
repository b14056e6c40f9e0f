/*
 * Handles the open-chat dialog's buttons. Close dismisses it. Any other button opens the shop when
 * no super message is left, or closes the dialog and starts SendSuperMsgActivity for the dialog's
 * user.
 */
package com.talvavia.ivy.moudle.detail;

import android.content.Intent;
import android.view.View;

import com.talvavia.ivy.R;
import com.talvavia.ivy.moudle.profile.buy.BuyItemDialog;
import com.talvavia.ivy.widget.ClickHandler;

/**
 * Chat before a mutual like: with a super message left, write one; without, the shop opens.
 */
class OpenChatClickListener extends ClickHandler {
    private final OpenChatDialog dialog;

    OpenChatClickListener(OpenChatDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClickFunc(View v) {
        if (v.getId() == R.id.close_btn) {
            dialog.close();
            return;
        }
        if (!dialog.hasSuperMsg) {
            // The dialog is not closed here; it is handed to the shop dialog and stays open behind
            // it.
            BuyItemDialog.show(dialog.getContext(), 2, dialog);
            return;
        }
        dialog.close();
        // The user travels as a Serializable extra under target_user, so the cast needs the user
        // object to implement Serializable.
        dialog.getContext().startActivity(new Intent(dialog.getContext(), SendSuperMsgActivity.class)
                .putExtra("target_user", (java.io.Serializable) dialog.item.getUser()));
    }
}
