/*
 * Posts tasks to one Handler on the main looper, so each runs on the main thread after
 * delayMillis. cancel removes only pending posts of the same Runnable instance, so callers must
 * keep that instance.
 */
package app.common.core.util.task;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main thread after a delay.
 */
public final class CountdownTimer {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private CountdownTimer() {
    }

    public static void schedule(Runnable task, long delayMillis) {
        HANDLER.postDelayed(task, delayMillis);
    }

    public static void cancel(Runnable task) {
        HANDLER.removeCallbacks(task);
    }
}
