/*
 * Pauses and resumes Glide loads for SuperExposureFragment as a list's scroll state changes. The
 * same fragment's request manager is shared by every grid that uses it.
 */
package com.talvavia.ivy.moudle.profile.superexposure;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

/**
 * Holds the avatar loads back while the grid is flung, and lets them go when it rests.
 */
class MaleScrollListener extends RecyclerView.OnScrollListener {
    private final SuperExposureFragment fragment;

    MaleScrollListener(SuperExposureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Glide.with needs an attached fragment, so a detached one is skipped.
        if (!fragment.isAdded()) {
            return;
        }
        // Only a fling pauses the loads. Dragging keeps them running, and they resume only once
        // the list is idle.
        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            Glide.with(fragment).pauseRequests();
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            Glide.with(fragment).resumeRequests();
        }
    }
}
