/*
 * Wraps a Dialog around the loading_dialog layout. show and dismiss check isShowing first, so
 * repeated calls do nothing.
 */
package com.talvavia.ivy.widget.loading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.talvavia.ivy.R;

/**
 * A spinner with a short text while something loads; back can't close it.
 */
public class LoadingDialog {
    private final Dialog dialog;
    private final TextView messageView;

    public LoadingDialog(Context context) {
        // Inflated without a parent, so the layout root's own layout params are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
        messageView = view.findViewById(R.id.loading_message);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // Blocks back presses and outside taps, so only dismiss() closes it.
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            // The window is transparent so only the layout's own background shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
