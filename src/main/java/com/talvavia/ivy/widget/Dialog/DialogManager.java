/*
 * Collects settings, then show() builds a fresh Dialog around the content view and shows it.
 * getInstance returns a new object on every call, so nothing is shared between dialogs. setDialog
 * must come before show, which reads the view's context.
 */
package com.talvavia.ivy.widget.Dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import com.talvavia.ivy.widget.Dialog.listener.DialogListener;

/**
 * Shows a view as a dialog in the window of the view's context.
 */
public class DialogManager {
    private View contentView;
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    private DialogListener listener;

    public static DialogManager getInstance() {
        return new DialogManager();
    }

    public void setDialog(View view) {
        this.contentView = view;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    public void show() {
        Dialog dialog = new Dialog(contentView.getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        dialog.setCancelable(cancelable);
        // Outside taps close the dialog only when it is cancelable at all: cancelable false with
        // outside true gives false.
        dialog.setCanceledOnTouchOutside(cancelable && canceledOnTouchOutside);
        if (dialog.getWindow() != null) {
            // The window is transparent so only the content view's own background shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Lets DialogContainerView.close dismiss this dialog.
        if (contentView instanceof DialogContainerView) {
            ((DialogContainerView) contentView).dialog = dialog;
        }
        if (listener != null) {
            DialogListener dismissListener = listener;
            // A dismiss listener fires for button closes, back presses and outside taps alike.
            dialog.setOnDismissListener(d -> dismissListener.onDismiss());
        }
        dialog.show();
    }
}
