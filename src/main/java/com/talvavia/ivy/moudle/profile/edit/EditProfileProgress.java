/*
 * Draws a progress bar with a percentage label. setProgress sets the filled part's width to
 * progress/max of the qb_px_298 width and moves the label by progress/max of that width less
 * qb_px_43. Both constructors inflate the same layout and look up the three views.
 */
package com.talvavia.ivy.moudle.profile.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvavia.ivy.R;

public class EditProfileProgress extends FrameLayout {
    private View progressContent;
    private TextView progressText;
    private View leftView;

    public EditProfileProgress(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.edit_progress_bar, this);
        progressContent = findViewById(R.id.progress_content);
        progressText = findViewById(R.id.progress_text);
        leftView = findViewById(R.id.left);
    }

    /**
     * Scales the width the label can travel, qb_px_298 minus qb_px_43, by prec/total, so 50 of 100
     * moves it halfway.
     */
    private int calcLeftMargin(int prec, int total) {
        return (int) ((float) ((getResources().getDimensionPixelSize(R.dimen.qb_px_298) - getResources().getDimensionPixelSize(R.dimen.qb_px_43)) * prec) / total);
    }


    public EditProfileProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * 设置进度
     *
     * @param progress 小于max，进度 eg. setProgress(20 / 100)
     * @param max      总共是多少
     */
    public void setProgress(int progress, int max) {
        int totalWidth = getResources().getDimensionPixelSize(R.dimen.qb_px_298);
        LinearLayout.LayoutParams leftViewLayoutParams = (LinearLayout.LayoutParams) leftView.getLayoutParams();
        // Multiplies in float, then truncates. Progress 55 with max 100 gives 0.55 of the full
        // width.
        leftViewLayoutParams.width = (int) ((float) (totalWidth * progress) / max);
        leftView.setLayoutParams(leftViewLayoutParams);

        // The raw value with "%", which reads as a percentage only when max is 100, as
        // EditProfileFragment passes it.
        progressText.setText(progress + "%");

        android.widget.FrameLayout.LayoutParams frameLayoutParams = (android.widget.FrameLayout.LayoutParams) progressContent.getLayoutParams();
        // The label moves along with the filled part, using the same progress/max ratio.
        frameLayoutParams.leftMargin = calcLeftMargin(progress, max);
        progressContent.setLayoutParams(frameLayoutParams);
        invalidate();
    }
}
