package com.talvavia.ivy.widget.Dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talvavia.ivy.R;

/**
 * A dialog with a title, a message and two buttons.
 */
public class AlertDialogView extends DialogContainerView {
    private final TextView titleView;
    private final TextView messageView;
    private final TextView positiveButton;
    private final TextView negativeButton;
    private boolean cancelable = true;
    private ButtonListener buttonListener;

    public interface ButtonListener {
        void onPositive();

        void onNegative();
    }

    public AlertDialogView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.alert_dialog_view, this, true);
        titleView = findViewById(R.id.alert_title);
        messageView = findViewById(R.id.alert_message);
        positiveButton = findViewById(R.id.alert_positive);
        negativeButton = findViewById(R.id.alert_negative);
        positiveButton.setOnClickListener(v -> {
            close();
            if (buttonListener != null) {
                buttonListener.onPositive();
            }
        });
        negativeButton.setOnClickListener(v -> {
            close();
            if (buttonListener != null) {
                buttonListener.onNegative();
            }
        });
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setPositiveButton(String text) {
        positiveButton.setText(text);
    }

    public void setNegativeButton(String text) {
        negativeButton.setText(text);
        negativeButton.setVisibility(View.VISIBLE);
    }

    public void setButtonListener(ButtonListener listener) {
        this.buttonListener = listener;
    }

    public void show() {
        DialogManager manager = DialogManager.getInstance();
        manager.setDialog(this);
        manager.setCancelable(cancelable);
        manager.show();
    }
}
