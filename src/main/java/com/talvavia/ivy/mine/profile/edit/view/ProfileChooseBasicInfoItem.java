/*
 * Builds a horizontal row in code, with a dark title on the left and a grey tips text on the
 * right, and offers one setter for each text.
 */
package com.talvavia.ivy.mine.profile.edit.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A row offering to fill an empty basic-info field: its name and a prompt. */
public class ProfileChooseBasicInfoItem extends LinearLayout {
    private final TextView titleTv;
    private final TextView tipsTv;

    public ProfileChooseBasicInfoItem(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        // 44 is in dp, turned into pixels by the screen density, so the row is at least 44dp tall
        // on any screen.
        setMinimumHeight((int) (44 * getResources().getDisplayMetrics().density));
        titleTv = new TextView(context);
        titleTv.setTextColor(Color.parseColor("#333333"));
        // Zero width with weight 1 gives the title all the spare width, which pushes the tips text
        // to the row's end.
        addView(titleTv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        tipsTv = new TextView(context);
        tipsTv.setTextColor(Color.parseColor("#999999"));
        addView(tipsTv);
    }

    public void setTitleText(String title) {
        titleTv.setText(title);
    }

    public void setContentTips(String tips) {
        tipsTv.setText(tips);
    }
}
