/*
 * Watches the my-like list's scroll state and rebinds every row whenever scrolling stops at the
 * bottom.
 */
package com.talvavia.ivy.moudle.like;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Once the list is shown, a footer row that is already on screen asks for the next page.
 */
class MyLikeScrollListener extends RecyclerView.OnScrollListener {
    private final MyLikeFragment fragment;

    MyLikeScrollListener(MyLikeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // canScrollVertically(1) false means no content is left below, so both conditions together
        // mean the list came to rest at its end.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
