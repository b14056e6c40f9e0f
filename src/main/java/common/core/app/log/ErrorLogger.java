/*
 * Writes a caught Throwable to logcat at error level, with its stack trace.
 */
package common.core.app.log;

import android.util.Log;

/**
 * Reports errors the app gets past.
 */
public final class ErrorLogger {
    private ErrorLogger() {
    }

    public static void report(Throwable e) {
        Log.e("ErrorLogger", "error", e);
    }
}
