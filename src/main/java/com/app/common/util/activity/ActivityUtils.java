/*
 * Unwraps the view's context through ContextWrapper base contexts until it reaches an Activity. It
 * returns null once the chain ends in a context that is not a wrapper, as happens under the
 * application.
 */
package com.app.common.util.activity;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

/** The activity a view lives in. */
public final class ActivityUtils {
    private ActivityUtils() {
    }

    /** Null when the view's context leads to no activity. */
    public static Activity getActivity(View view) {
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
