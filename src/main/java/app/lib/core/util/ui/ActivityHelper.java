/*
 * Helpers for activity windows and lifecycles. setup makes the window full screen, and observe
 * attaches a lifecycle observer that runs a callback on every resume.
 */
package app.lib.core.util.ui;

import android.app.Activity;
import android.view.WindowManager;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public final class ActivityHelper {
    private ActivityHelper() {
    }

    /** A launch screen starts full screen. */
    public static void setup(Activity activity) {
        // The mask is the same single flag, so only FLAG_FULLSCREEN changes and the window's other
        // flags stay as they are.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** Runs the callback each time the activity comes to the front. */
    public static void observe(LifecycleOwner activity, Runnable callback) {
        // A newly added observer is brought up to the owner's current state, so the callback runs
        // at once if the owner is already resumed.
        activity.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onResume(LifecycleOwner owner) {
                callback.run();
            }
        });
    }
}
