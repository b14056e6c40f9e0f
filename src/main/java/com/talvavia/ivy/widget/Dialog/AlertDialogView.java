/*
 * Builds an alert's content view from the alert_dialog_view layout and shows it through
 * DialogManager, which wraps it in a Dialog and links that Dialog back so close() works. The
 * setters change the inflated views directly and can be called in any order before show(). The
 * cancelable flag is read only when show() runs. Both buttons close the dialog first and then
 * notify the optional ButtonListener.
 */
package com.talvavia.ivy.widget.Dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
    private final TextView subContentView;
    private final ImageView imageView;
    private boolean cancelable = true;
    /**
     * May stay null, in which case the buttons only close the dialog.
     */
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
        subContentView = findViewById(R.id.alert_sub_content);
        imageView = findViewById(R.id.alert_image);
        positiveButton.setOnClickListener(v -> {
            // Close runs before the listener, so a dialog the listener opens is not dismissed by
            // this tap.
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

    /** Space above the title, in pixels. */
    public void setTitleSpacing(int spacing) {
        ((MarginLayoutParams) titleView.getLayoutParams()).topMargin = spacing;
        // Needed so the changed margin takes effect. The cast assumes the title sits in a parent
        // with margin layout params.
        titleView.requestLayout();
    }

    /** Space between the title and the message, in pixels. */
    public void setMessageSpacing(int spacing) {
        ((MarginLayoutParams) messageView.getLayoutParams()).topMargin = spacing;
        messageView.requestLayout();
    }

    /** A second, smaller text under the message. */
    public void setSubContent(String subContent) {
        subContentView.setText(subContent);
        // TextUtils.isEmpty also covers null, so null or empty hides the line.
        subContentView.setVisibility(TextUtils.isEmpty(subContent) ? View.GONE : View.VISIBLE);
    }

    /** A picture over the title; 0 for none. */
    public void setImage(int imageRes) {
        imageView.setImageResource(imageRes);
        // With 0, setImageResource clears the image and the view is hidden.
        imageView.setVisibility(imageRes == 0 ? View.GONE : View.VISIBLE);
    }

    /** 1 stacks the buttons, 0 puts them side by side. */
    public void setButtonOrientation(int orientation) {
        ((LinearLayout) positiveButton.getParent()).setOrientation(
                orientation == 1 ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        // Vertical gives each button full width. Horizontal gives width 0 with weight 1, so the
        // two split the row evenly. Both keep the positive button's current height, and any value
        // other than 1 counts as side by side.
        LinearLayout.LayoutParams params = orientation == 1
                ? new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, positiveButton.getLayoutParams().height)
                : new LinearLayout.LayoutParams(0, positiveButton.getLayoutParams().height, 1);
        positiveButton.setLayoutParams(params);
        // The negative button gets its own copy, so the two views do not share one LayoutParams
        // object.
        negativeButton.setLayoutParams(new LinearLayout.LayoutParams(params));
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setPositiveButton(String text) {
        positiveButton.setText(text);
    }

    public void setNegativeButton(String text) {
        negativeButton.setText(text);
        // Setting text also makes the button visible, which undoes MessageDialog's hiding of it.
        negativeButton.setVisibility(View.VISIBLE);
    }

    public void setButtonListener(ButtonListener listener) {
        this.buttonListener = listener;
    }

    public void show() {
        // getInstance returns a new manager, so each show() builds and shows a separate Dialog.
        DialogManager manager = DialogManager.getInstance();
        manager.setDialog(this);
        manager.setCancelable(cancelable);
        manager.show();
    }
}
