/*
 * Builds a frame in code and stacks three children in it: a back icon at the start, a single-line
 * title centred in the whole bar, and a text button at the end. The back icon stays gone until
 * setLeftListener is called, and setRightText makes the right text show. After that, the enable,
 * disable and hide methods change that text. Callers can also reach the title and right text views
 * directly.
 */
package com.talvavia.ivy.mine.profile.edit.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvavia.ivy.R;

/**
 * The Kotlin screens' title bar (and section title): a back button on the left (once it has a
 * listener), the title in the middle and a text button on the right.
 */
public class TitleBar extends FrameLayout {
    private final ImageView leftView;
    private final TextView titleTv;
    private final TextView rightTextView;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 48dp in pixels, used as both the width and the height of the back icon, so its touch
        // area is a square.
        int height = (int) (48 * getResources().getDisplayMetrics().density);
        leftView = new ImageView(context);
        leftView.setImageResource(R.drawable.arrow_back);
        leftView.setScaleType(ImageView.ScaleType.CENTER);
        leftView.setVisibility(View.GONE);
        addView(leftView, new LayoutParams(height, height, Gravity.START | Gravity.CENTER_VERTICAL));
        titleTv = new TextView(context);
        titleTv.setTextColor(Color.BLACK);
        titleTv.setTextSize(17);
        titleTv.setSingleLine();
        // The title is centred in the whole frame rather than between the side views, so it stays
        // in the middle whatever the sides hold.
        addView(titleTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        rightTextView = new TextView(context);
        rightTextView.setGravity(Gravity.CENTER);
        addView(rightTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public void setTitleText(CharSequence title) {
        titleTv.setText(title);
    }

    public void setLeftListener(Runnable listener) {
        leftView.setVisibility(View.VISIBLE);
        leftView.setOnClickListener(v -> listener.run());
    }

    /**
     * textRes is a string resource id, and this call also undoes an earlier hideRightText.
     */
    public void setRightText(int textRes, Runnable listener) {
        rightTextView.setText(textRes);
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setOnClickListener(v -> listener.run());
    }

    public void setRightTextColor(int color) {
        rightTextView.setTextColor(color);
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    /** The section title's button: the right text. */
    public TextView getTitleRightButton() {
        // Returns the same view as getRightTextView.
        return rightTextView;
    }

    public TextView getTitleTv() {
        return titleTv;
    }

    public void hideRightText() {
        rightTextView.setVisibility(View.GONE);
    }

    public void enableRightText() {
        rightTextView.setEnabled(true);
        rightTextView.setAlpha(1f);
    }

    public void disableRightText() {
        rightTextView.setEnabled(false);
        // A disabled view gets no clicks, and half alpha shows it as disabled. enableRightText
        // restores both.
        rightTextView.setAlpha(0.5f);
    }

    /** Lays the bar out anew once its parts are set. */
    public void applyConfig() {
        requestLayout();
    }
}
