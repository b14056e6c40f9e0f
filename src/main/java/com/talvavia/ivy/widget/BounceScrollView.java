/*
 * ScrollView that, at its top or bottom, drags its first child by half the finger movement and
 * springs it back when the finger lifts. onTouchEvent passes each event to handleTouch, where
 * ACTION_MOVE shifts the child's own scroll offset. ACTION_UP or ACTION_CANCEL then starts a 200
 * ms Scroller animation back to zero, and computeScroll applies it frame by frame.
 */
package com.talvavia.ivy.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Scroller;

/**
 * 回弹ScrollView
 * <p>
 * 可用于滑动到底部或顶部时，回弹到原来位置
 * <p>
 */
public class BounceScrollView extends ScrollView {
    /**
     * 上次手指所在的Y坐标.
     */
    private float lastTouchY;

    /**
     * The first child, set in onFinishInflate. Touch handling is skipped while it is null.
     */
    private View content;

    /**
     * 记录布局的初始位置.
     */
    private Rect originalRect = new Rect();

    /**
     * 是否回弹
     */
    private boolean bounced = false;

    /**
     * 是否移动
     */
    private boolean isMoving = false;

    private Scroller scroller;

    public BounceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    /**
     * 是否需要回弹
     */
    private boolean isBounced() {
        return this.bounced;
    }

    /**
     * 回到初始位置
     */
    private void resetPosition() {

        // Animates from the child's current offset back to zero; for example, an offset of 40
        // gives dy -40.
        int offset = -content.getScrollY();
        this.startScrollAnimation(0, content.getScrollY(), 0, offset);
        this.bounced = false;
    }

    /**
     * 开始动画
     */
    private void startScrollAnimation(int startx, int starty, int dx, int dy) {
        scroller.startScroll(startx, starty, dx, dy, 200);
        // The redraw calls computeScroll, which starts applying the Scroller positions.
        invalidate();
    }

    public void handleTouch(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (this.isBounced()) {
                    this.resetPosition();
                    isMoving = false;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // 计算手指移动的距离
                float nowTouchY = ev.getY();
                // Positive when the finger moves up, which scrolls the child's content up. For
                // example, lastTouchY 300 and nowTouchY 270 give deltaY 30.
                int deltaY = (int) (lastTouchY - nowTouchY);

                if (!isMoving) {
                    //处理在滚动ScrollView时的抖动问题
                    deltaY = 0;
                }
                // Saved even when deltaY was zeroed, so the next move is measured from this event.
                lastTouchY = nowTouchY;


                // 是否应该移动布局
                if (isAtEdge()) {
                    if (originalRect.isEmpty()) {
                        originalRect.set(content.getLeft(), content.getTop(),
                                content.getRight(), content.getBottom());
                    }
                    // 以一半的距离移动内容
                    content.scrollBy(0, deltaY / 2);

                }

                // Stays true until an ACTION_UP or ACTION_CANCEL finds bounced set. From then on
                // deltaY is halved with integer division, so 30 moves the content 15 and 1 moves
                // it 0.
                isMoving = true;

                break;

            default:
                break;
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            content.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            // Requests the next frame, so computeScroll keeps stepping until computeScrollOffset
            // returns false.
            this.postInvalidate();
        }
        super.computeScroll();
    }

    /**
     * 该方法是从xml文件中加载完组件后调用
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            content = getChildAt(0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (content != null) {
            handleTouch(ev);
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 判断是否滚动到顶部或底部
     */
    public boolean isAtEdge() {
        boolean canScroll;

        int scrollViewMeasuredHeight = content.getMeasuredHeight();
        int scrollViewHeight = getHeight();

        // Scroll range of the ScrollView: a 1500 px child in a 1000 px view gives 500, so the
        // edges are scrollY 0 and 500. If the child is shorter, the range is negative and only
        // scrollY 0 matches.
        int diff = scrollViewMeasuredHeight - scrollViewHeight;
        int scrollY = getScrollY();

        // Every call marks the view as bounced, so the next ACTION_UP or ACTION_CANCEL animates the content back.
        bounced = true;

        // 当滚动到最上或者最下时可以滚动性
        if (scrollY == 0 || scrollY == diff) {
            canScroll = true;
        } else {
            canScroll = false;
        }


        return canScroll;
    }

}
