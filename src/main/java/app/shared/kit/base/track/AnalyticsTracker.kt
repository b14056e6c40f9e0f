/*
 * One shared tracker that writes each payment as a single info log line, its five fields joined by
 * spaces in argument order.
 */
package app.shared.kit.base.track

import android.util.Log

/** Payment analytics; written to the log, as no analytics service runs here. */
class AnalyticsTracker private constructor() {
    fun trackPayment(id: String, goods: String, way: String, kind: String, type: String) {
        Log.i("AnalyticsTracker", "payment $id $goods $way $kind $type")
    }

    companion object {
        private val INSTANCE = AnalyticsTracker()

        @JvmStatic
        fun get() = INSTANCE
    }
}
