/*
 * Turns each purchase event into one info line under the TrackManager tag; every method is
 * independent and keeps no state.
 */
package app.common.core.base.track

import android.util.Log
import org.json.JSONObject

/** Purchase analytics; written to the log, as no analytics service runs here. */
class TrackManager private constructor() {
    fun reportShow(source: String, vararg extra: String) {
        Log.i("TrackManager", "show $source")
    }

    fun reportPurchase(cid: Long?, source: String) {
        // A null id prints as null, since the string template writes null references as that text.
        Log.i("TrackManager", "purchase $cid $source")
    }

    fun trackPurchaseShow(source: String, goodsId: String, vararg extra: String) {
        Log.i("TrackManager", "purchase show $source $goodsId")
    }

    fun trackRechargeClick() {
        Log.i("TrackManager", "recharge click")
    }

    fun trackEvent(name: String, properties: JSONObject) {
        // The properties appear through JSONObject.toString, as compact JSON.
        Log.i("TrackManager", "$name $properties")
    }

    fun trackPurchase(templateId: Long?, orderSource: String) {
        Log.i("TrackManager", "purchase $templateId $orderSource")
    }

    fun trackVipPay(source: String, goods: String, way: String, kind: String, params: Map<String, String>) {
        // The params map prints through its toString, as {key=value, ...}.
        Log.i("TrackManager", "vip pay $source $goods $way $kind $params")
    }

    companion object {
        private val INSTANCE = TrackManager()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
