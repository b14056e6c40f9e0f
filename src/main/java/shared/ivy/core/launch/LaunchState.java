/*
 * Static holder for the home-screen state. attach records the activity through a weak reference,
 * so holding it never keeps a finished activity in memory, and each attach replaces the previous
 * one.
 */
package shared.ivy.core.launch;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Whether the home screen is up, and whether back may close it rather than leave it running.
 */
public final class LaunchState {
    /** Back on the home screen only sends the app to the background unless this is set. */
    public static boolean canFinish = false;
    private static WeakReference<Activity> home = new WeakReference<>(null);

    private LaunchState() {
    }

    public static void attach(Activity activity) {
        home = new WeakReference<>(activity);
    }
}
