/*
 * Listens for page changes in the image viewer and writes the new index into the activity.
 */
package com.talvavia.ivy.moudle.album;

import androidx.viewpager.widget.ViewPager;

/**
 * The dots follow the page shown (the chat viewer has none).
 */
class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final BrowseImageActivity activity;
    private final ImagePagerAdapter adapter;

    PageChangeListener(BrowseImageActivity activity, ImagePagerAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onPageSelected(int position) {
        // The index is saved on each selection, even in the chat viewer, so the activity knows
        // which page is shown.
        activity.imageIndex = position;
        if (!activity.fromChat) {
            activity.selectDot(position);
        }
    }
}
