/*
 * Fills an AlertDialogView's title, text, both buttons and listener in one call, and can restyle
 * the button row.
 */
package com.talvavia.ivy.widget.Dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.talvavia.ivy.R;

/**
 * A notice with a title, a text and two choices; style 1 stacks the choices, the main one on top.
 */
public class SingleDialog extends AlertDialogView {

    public SingleDialog(Context context) {
        super(context);
    }

    public void setContent(String title, String content, String positiveText, String negativeText,
                           ButtonListener listener) {
        setTitle(title);
        setMessage(content);
        setPositiveButton(positiveText);
        // This also makes the negative button visible.
        setNegativeButton(negativeText);
        setButtonListener(listener);
    }

    /** Style 1 stacks the two choices, the main one on top. */
    public void setStyle(int style) {
        if (style != 1) {
            // Any style but 1 leaves the layout untouched.
            return;
        }
        View positive = findViewById(R.id.alert_positive);
        View negative = findViewById(R.id.alert_negative);
        LinearLayout buttons = (LinearLayout) positive.getParent();
        // Clearing and re-adding puts positive before negative, so positive ends up on top once
        // the buttons are stacked. Any other children of that row are dropped.
        buttons.removeAllViews();
        buttons.addView(positive);
        buttons.addView(negative);
        setButtonOrientation(1);
    }
}
