/*
 * Minimal pull-to-refresh header for SmartRefreshLayout. It inflates the message_header layout and
 * reports itself as the header view, with Translate spinner style and no horizontal drag support.
 * Every pull, release, animation and state callback is left empty. Its only real behaviour is in
 * onMeasure, which drops the vertical padding when the height is exact and applies paddingTop and
 * paddingBottom otherwise.
 */
package com.talvavia.ivy.moudle.chat.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.talvavia.ivy.R;

public class SimpleHeader extends RelativeLayout implements RefreshHeader  {
    protected String updateTimeKey = "LAST_UPDATE_TIME";
    protected SpinnerStyle spinnerStyle = SpinnerStyle.Translate;
    /**
     * Passed straight to setPadding, so these are 20 pixels, not density-scaled units.
     */
    protected int paddingTop = 20;
    protected int paddingBottom = 20;
    protected int duration = 500;
    protected boolean showLastUpdate = true;

    public SimpleHeader(Context context) {
        super(context);
        initView(context, null);
    }

    private void initView(Context context, AttributeSet attrs) {
        // The layout is inflated with this view as its parent, so its content becomes this
        // header's children.
        RelativeLayout.inflate(getContext(), R.layout.message_header, this);
    }


    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return spinnerStyle;
    }

    @Override
    @Deprecated
    public void setPrimaryColors(int... colors) {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // If the refresh layout measures the header at exactly 60 pixels, the padding is zeroed
        // and the content gets all 60. Under AT_MOST or UNSPECIFIED, 20 pixels are added above and
        // below. Left and right padding are kept in both cases.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            setPadding(getPaddingLeft(), 0, getPaddingRight(), 0);
        } else {
            setPadding(getPaddingLeft(), paddingTop, getPaddingRight(), paddingBottom);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // Returns 0 for every result, whether or not the refresh succeeded.
        return 0;
    }

    @Override
    public void onPulling(float percent, int offset, int height, int extendHeight) {

    }

    @Override
    public void onReleasing(float percent, int offset, int height, int extendHeight) {

    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {

    }

    @Override
    public void onInitialized(RefreshKernel layout, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(RefreshLayout layout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // The header declines horizontal drag, matching the empty onHorizontalDrag.
        return false;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

    }
}
