/*
 * A click listener that finishes the given BrowseImageActivity, whatever view was tapped.
 */
package com.talvavia.ivy.moudle.album;

import android.view.View;

/**
 * A tap on the picture closes the viewer.
 */
class ImageClickListener implements View.OnClickListener {
    private final BrowseImageActivity activity;

    ImageClickListener(BrowseImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Ends the whole activity, not just the current page.
        activity.finish();
    }
}
