package app.common.core.base.track

import android.util.Log

/** Purchase analytics; written to the log, as no analytics service runs here. */
class TrackManager private constructor() {
    fun reportShow(source: String, vararg extra: String) {
        Log.i("TrackManager", "show $source")
    }

    fun reportPurchase(cid: Long?, source: String) {
        Log.i("TrackManager", "purchase $cid $source")
    }

    companion object {
        private val INSTANCE = TrackManager()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
