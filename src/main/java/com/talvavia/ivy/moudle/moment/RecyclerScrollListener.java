/*
 * Hides the soft keyboard when the user starts dragging the photo list on the publish screen.
 */
package com.talvavia.ivy.moudle.moment;

import androidx.recyclerview.widget.RecyclerView;

import base.common.core.util.KeyboardUtils;

/**
 * Scrolling the photos puts the keyboard away.
 */
class RecyclerScrollListener extends RecyclerView.OnScrollListener {
    private final PublishMomentFragment fragment;

    RecyclerScrollListener(PublishMomentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Only the dragging state triggers it, not settling or idle, and only while the fragment
        // still has a context.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING && fragment.getContext() != null) {
            KeyboardUtils.hideSoftInput(fragment.getContext(), recyclerView.getWindowToken());
        }
    }
}
