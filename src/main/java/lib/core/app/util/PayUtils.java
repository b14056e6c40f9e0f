/*
 * Helpers for the payment flow's contexts: a fallback context, and unwrapping a context to the
 * hosting Activity.
 */
package lib.core.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public final class PayUtils {
    private PayUtils() {
    }

    /** A context to start a screen from: the given one, else the application's. */
    public static Context getSafeContext(Context context) {
        // The application context has no activity task, so starting a screen from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        return context != null ? context : com.talvavia.ivy.app.IvyApplication.getInstance();
    }

    /** The activity behind a view's context, which the payment SDKs need; null if none. */
    public static Activity getActivity(Context context) {
        // Unwraps layers such as ContextThemeWrapper until an Activity appears; a base context
        // that is not a ContextWrapper, or a null one, ends the loop with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
