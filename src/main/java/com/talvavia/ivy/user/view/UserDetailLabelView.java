/*
 * Horizontal LinearLayout built in code: a square icon with a text beside it, vertically centered.
 * The setters change the icon resource and the text.
 */
package com.talvavia.ivy.user.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A label of the user's details: an icon and its text. */
public class UserDetailLabelView extends LinearLayout {
    private final ImageView iconView;
    private final TextView textView;

    public UserDetailLabelView(Context context) {
        // Code-only constructor; the two-argument form is the one layout inflation calls.
        this(context, null);
    }

    public UserDetailLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // The size is 16dp in pixels. At density 3.0 it is 48px, so the icon is 48x48 and the text
        // starts 24px after it.
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(size, size));
        textView = new TextView(context);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setPaddingRelative(size / 2, 0, 0, 0);
        addView(textView);
    }

    public void setLabelIcon(int iconRes) {
        iconView.setImageResource(iconRes);
    }

    public void setLabelText(String text) {
        textView.setText(text);
    }
}
