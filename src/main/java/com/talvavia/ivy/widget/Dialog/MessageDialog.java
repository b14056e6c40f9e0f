/*
 * Reuses AlertDialogView with the negative button hidden. setContent and setButtonText only
 * forward to the message and the positive button.
 */
package com.talvavia.ivy.widget.Dialog;

import android.content.Context;

import com.talvavia.ivy.R;

/**
 * A notice with a title, a text and one button that closes it.
 */
public class MessageDialog extends AlertDialogView {

    public MessageDialog(Context context) {
        super(context);
        findViewById(R.id.alert_negative).setVisibility(GONE);
    }

    public void setContent(String content) {
        setMessage(content);
    }

    public void setButtonText(String text) {
        setPositiveButton(text);
    }

    /**
     * Unlike AlertDialogView.show, this passes no cancelable flag, so DialogManager's default of
     * true applies.
     */
    public void show() {
        DialogManager manager = DialogManager.getInstance();
        manager.setDialog(this);
        manager.show();
    }
}
