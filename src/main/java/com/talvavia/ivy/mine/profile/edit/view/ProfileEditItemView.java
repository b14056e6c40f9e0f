/*
 * A text view whose taps run a plain Runnable, so callers pass a task rather than a click
 * listener.
 */
package com.talvavia.ivy.mine.profile.edit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** An entry of the profile edit screen: its name, opening its page when tapped. */
public class ProfileEditItemView extends TextView {
    public ProfileEditItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClickListener(Runnable listener) {
        // Each call replaces the previous listener.
        setOnClickListener(v -> listener.run());
    }
}
