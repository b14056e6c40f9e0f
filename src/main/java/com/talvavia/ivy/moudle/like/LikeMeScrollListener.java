/*
 * Toggles the filter bar by scroll direction on every scroll event, looking the bar up in the
 * fragment's view each time.
 */
package com.talvavia.ivy.moudle.like;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Hides the filter bar while the list scrolls down and shows it again on the way up.
 */
class LikeMeScrollListener extends RecyclerView.OnScrollListener {
    private final LikeMeFragment fragment;

    LikeMeScrollListener(LikeMeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Events with no vertical movement change nothing. Without a view there is no bar to look
        // up.
        if (fragment.getView() == null || dy == 0) {
            return;
        }
        android.view.View filters = fragment.getView().findViewById(com.talvavia.ivy.R.id.filter_bar);
        if (filters != null) {
            // Positive dy means the content moves up, so the bar is hidden; any negative dy brings
            // it back.
            filters.setVisibility(dy > 0 ? android.view.View.GONE : android.view.View.VISIBLE);
        }
    }
}
