/*
 * Static-only helper that logs a throwable at error level under the tag "ErrorReporter", stack
 * trace included.
 */
package shared.common.core.report;

import android.util.Log;

/**
 * Keeps a caught error in the log.
 */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void report(Throwable error) {
        Log.e("ErrorReporter", "caught", error);
    }
}
