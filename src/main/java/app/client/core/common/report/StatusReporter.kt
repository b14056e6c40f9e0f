/*
 * A shared reporter whose report writes the status to logcat at info level under the tag
 * StatusReporter.
 */
package app.client.core.common.report

import android.util.Log

/** Reports the app's status: each report is written to the log. */
class StatusReporter {
    fun report(status: String) {
        Log.i("StatusReporter", status)
    }

    companion object {
        val instance = StatusReporter()
    }
}
