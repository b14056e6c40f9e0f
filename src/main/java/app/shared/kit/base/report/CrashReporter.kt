/*
 * Logs a caught throwable at warning level, with its stack trace.
 */
package app.shared.kit.base.report

import android.util.Log

/** Reports a caught error; here to the log, as no crash service runs. */
object CrashReporter {
    @JvmStatic
    fun report(e: Throwable) {
        Log.w("CrashReporter", e)
    }
}
