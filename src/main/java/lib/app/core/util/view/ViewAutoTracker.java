/*
 * track accepts a view and returns without touching it, so no click listener is set.
 */
package lib.app.core.util.view;

import android.view.View;

/**
 * Marks a view whose clicks the analytics agent records. The agent (GrowingIO) is a stand-in in
 * this build, so nothing is recorded.
 */
public final class ViewAutoTracker {
    private ViewAutoTracker() {
    }

    public static void track(View view) {
    }
}
