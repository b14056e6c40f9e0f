/*
 * Holds the Dialog that DialogManager.show sets on it. Before that show, or for a view shown some
 * other way, close() does nothing.
 */
package com.talvavia.ivy.widget.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.FrameLayout;

/**
 * Content of a dialog shown by DialogManager; close() dismisses that dialog.
 */
public class DialogContainerView extends FrameLayout {
    Dialog dialog;

    public DialogContainerView(Context context) {
        super(context);
    }

    public void close() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
