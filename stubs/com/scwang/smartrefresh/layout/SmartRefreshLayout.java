package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Stand-in for SmartRefreshLayout 1.x (not served): pulling the content down past the header's
 * height, while the content is at its top, shows the header and asks the listener to refresh
 * until finishRefresh is called.
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout, RefreshKernel {
    private RefreshHeader header;
    private OnRefreshListener refreshListener;
    private RefreshState state = RefreshState.None;
    private final int touchSlop;
    private float downY;
    private boolean pulling;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        if (this.header != null) {
            removeView(this.header.getView());
        }
        this.header = header;
        View view = header.getView();
        view.setVisibility(GONE);
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        header.onInitialized(this, 0, 0);
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
        return this;
    }

    private void moveTo(RefreshState newState) {
        RefreshState old = state;
        state = newState;
        if (header != null && old != newState) {
            header.onStateChanged(this, old, newState);
        }
    }

    private boolean autoRefresh() {
        if (state == RefreshState.Refreshing) {
            return false;
        }
        if (header != null) {
            header.getView().setVisibility(VISIBLE);
            // The header was GONE and not laid out since, so its height is 0 here; the real layout
            // passes the measured header height.
            header.onReleased(this, header.getView().getHeight(), 0);
            header.onStartAnimator(this, header.getView().getHeight(), 0);
        }
        moveTo(RefreshState.Refreshing);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0, true);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        return finishRefresh(delayed, true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        return finishRefresh(0, success);
    }

    private RefreshLayout finishRefresh(int delayed, boolean success) {
        postDelayed(() -> {
            if (state != RefreshState.Refreshing) {
                return;
            }
            moveTo(RefreshState.RefreshFinish);
            if (header != null) {
                header.onFinish(this, success);
                // The duration onFinish returns is ignored and the header hides at once, where the
                // real layout waits that many milliseconds before closing.
                header.getView().setVisibility(GONE);
            }
            moveTo(RefreshState.None);
        }, delayed);
        return this;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (header == null || getChildAt(i) != header.getView()) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            pulling = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            View content = content();
            pulling = event.getY() - downY > touchSlop && content != null && !content.canScrollVertically(-1);
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pulling) {
            return super.onTouchEvent(event);
        }
        float offset = event.getY() - downY;
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && header != null) {
            moveTo(RefreshState.PullDownToRefresh);
            // Percent is the pull over a fifth of this layout's height, not the header's height as
            // in the real layout: on a 1000 px layout, 100 px gives 0.5, 200 px or more gives 1.
            header.onPulling(Math.min(1f, offset / Math.max(1, getHeight() / 5f)), (int) offset, getHeight() / 5, getHeight());
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            pulling = false;
            if (offset > getHeight() / 5f) {
                autoRefresh();
            } else {
                moveTo(RefreshState.None);
            }
        }
        return true;
    }
}
