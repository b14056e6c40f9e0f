/*
 * Calls refresh on the profile fragment the first time the menu list reports a scroll, and never
 * again. The flag belongs to this listener instance, so a new listener fires once more.
 */
package com.talvavia.ivy.moudle.home;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The menu's item views exist once the list has laid out (its first scroll event): the labels
 * that need them are bound then.
 */
class MenuScrollListener extends RecyclerView.OnScrollListener {
    private final UserProfileFragment fragment;
    private boolean laidOut;

    MenuScrollListener(UserProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (!laidOut) {
            laidOut = true;
            fragment.refresh();
        }
    }
}
