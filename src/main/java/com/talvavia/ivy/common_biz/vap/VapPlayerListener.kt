/*
 * Handles playback callbacks for a VapActivity. Each callback logs when VapActivity logging is on,
 * and f() also runs on start. On start it registers the activity's back callback on the UI thread
 * unless the VapParams allow cancelling. For type-3 params it also tells GiftEffectManager that a
 * free gift was shown. On completion, a() calls d() on that same back callback and finishes the
 * activity. Failures are only reported to ErrorReporter.
 */
package com.talvavia.ivy.common_biz.vap

import android.util.Log
import k.t.d.a.p.a_2
import shared.app.module.common.gift.GiftEffectManager
import shared.app.module.common.model.vap.VapParams
import shared.app.module.common.report.ErrorReporter

class VapPlayerListener(
    private val activity: VapActivity,
    private val vapParams: VapParams
) : a_2 {

    override fun a() {
        if (VapActivity.isLogEnabled()) Log.i("VapActivity", "onVideoComplete: ")
        // The calling thread is not assumed, so closing is posted to the UI thread.
        activity.runOnUiThread { closeVapActivity(activity) }
    }

    override fun c() {
        if (VapActivity.isLogEnabled()) Log.i("VapActivity", "onVideoDestroy: ")
    }

    /**
     * Returns true for every config without reading it.
     */
    override fun d(config: k.t.d.a.a_2): Boolean {
        if (VapActivity.isLogEnabled()) Log.i("VapActivity", "onVideoConfigReady: ")
        return true
    }

    override fun e(errorType: Int, errorMsg: String?) {
        if (VapActivity.isLogEnabled()) Log.i("VapActivity", "onFailed: errorType = $errorType errorMsg = $errorMsg")
        // The activity is not finished here.
        ErrorReporter.getInstance().report(VapException("VapActivity playAnimation onFailed: errorType = $errorType errorMsg = $errorMsg"))
    }

    override fun f() {
        if (VapActivity.isLogEnabled()) Log.i("VapActivity", "onVideoStart: ")
        activity.runOnUiThread { registerBackCallback(vapParams, activity) }
        // The type comes from VapActivity.getVapParams, not the constructor's vapParams. A null
        // result skips it.
        VapActivity.getVapParams(activity)?.let { params ->
            if (params.getType() == 3) {
                val manager = GiftEffectManager.getInstance()
                // A missing or null "freeGift" entry becomes "". A non-String value throws
                // ClassCastException.
                val methodValue = GiftEffectManager.getParams()["freeGift"] as String? ?: ""
                manager.onFreeGiftShown(methodValue)
            }
        }
    }

    override fun b(type: Int, info: k.t.d.a.a_2?) = Unit

    companion object {

        /**
         * Uses the same callback object that registerBackCallback added.
         */
        private fun closeVapActivity(activity: VapActivity) {
            VapActivity.getBackCallback(activity).d()
            activity.finish()
        }

        // Back presses are intercepted unless the animation may be cancelled.
        private fun registerBackCallback(vapParams: VapParams, activity: VapActivity) {
            if (!vapParams.isCancelable()) {
                // The activity is the LifecycleOwner, so the dispatcher drops the callback once
                // the activity is destroyed.
                activity.onBackPressedDispatcher.addCallback(activity, VapActivity.getBackCallback(activity))
            }
        }
    }
}
