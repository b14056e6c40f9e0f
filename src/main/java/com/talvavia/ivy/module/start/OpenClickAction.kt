/*
 * Handles a notification open click as a no-argument function. It parses the JSON payload from a
 * shared reference and reads its n_extras string as JSON. When that string has a message type, it
 * sends a notify event to NotifyTracker, then routes the extras through ChannelRouter. Finally it
 * calls j_2.e(...).b() on the application. Any exception is printed and skips the remaining steps.
 */
package com.talvavia.ivy.module.start

import android.text.TextUtils
import android.util.Log
import com.talvavia.ivy.business.application.IvyApplication
import f.i.d.j_2
import kotlin.jvm.internal.Ref
import lib.app.core.service.router.ChannelRouter
import lib.app.core.service.track.NotifyTracker
import org.json.JSONObject

class OpenClickAction(private val payloadRef: Ref.ObjectRef<String?>) : () -> Unit {


    override fun invoke() {
        handleOpenClick()
    }


    private fun handleOpenClick() {
        try {
            // The reference is read at call time, so the payload can be set after construction; a
            // malformed value throws into the catch.
            val jsonObject = JSONObject(payloadRef.element)
            val nExtras = jsonObject.optString("n_extras")
            Log.i("SplashActivity", "handleOpenClick: $nExtras")
            if (!TextUtils.isEmpty(nExtras)) {
                val extras = JSONObject(nExtras)
                val scene = extras.optString("msg_type")

                var notifyType: String? = extras.optString("notify_type")
                // optString returns an empty string for a missing key, so a missing type falls
                // back to "push".
                if (notifyType.isNullOrEmpty()) {
                    notifyType = "push"
                }
                if (!TextUtils.isEmpty(scene)) {
                    val eventData = JSONObject().apply {
                        put("notify_type", notifyType ?: "")
                        put("msg_type", scene)
                        put("scene", scene)
                        val msgContent = extras.optString("msg_content") ?: ""
                        // msg_content is reported only for this one scene value.
                        if (scene == "运营通知") {
                            put("msg_content", msgContent)
                        }
                    }
                    NotifyTracker.instance.tracker().trackNotify(eventData)
                }
                ChannelRouter.instance.router().route(extras)
            }
            // This runs whether or not n_extras was present.
            j_2.e(IvyApplication.instance()).b()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
