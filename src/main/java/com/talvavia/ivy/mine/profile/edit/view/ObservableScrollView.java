/*
 * Forwards every scroll-position change of a scroll view to at most one listener, passing the new
 * x and y and the previous ones unchanged. Each setScrollListener call replaces the listener, and
 * null turns reporting off.
 */
package com.talvavia.ivy.mine.profile.edit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** A ScrollView that tells its listener each scroll: the new and the old position. */
public class ObservableScrollView extends ScrollView {
    private ScrollListener scrollListener;

    public interface ScrollListener {
        void onScrollChanged(int x, int y, int oldX, int oldY);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        // The base scroll view runs its own handling first, and the listener hears after it.
        super.onScrollChanged(x, y, oldX, oldY);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(x, y, oldX, oldY);
        }
    }
}
