package lib.shared.core.common.log

import android.util.Log

/** Reports errors: each is written to the log. */
object ErrorReporter {
    fun report(error: Throwable) {
        Log.e("ErrorReporter", error.message, error)
    }
}
