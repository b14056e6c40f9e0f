/*
 * Sends analytics events to the ThinkingAnalytics SDK, and holds them in a pending list until
 * tracking is enabled. track either sends an event at once or, while disabled, queues it under a
 * lock. setEnabled(true) drains the queue by passing each queued event back through track.
 * registerSuperProperties merges fixed device and channel fields into whatever super properties
 * the SDK already holds. sharedInstance creates the one helper lazily.
 */
package com.talvavia.ivy.analytics

import android.content.Context
import android.util.Log
import cn.thinkingdata.android.ThinkingAnalyticsSDK
import com.talvavia.ivy.IvyApplication
import com.talvavia.ivy.device.AppInfo
import org.json.JSONObject

class TrackHelper private constructor() {
    companion object {
        private var instance: TrackHelper? = null
        
        fun getInstance(): TrackHelper? {
            return instance
        }
        
        fun setInstance(instance: TrackHelper?) {
            Companion.instance = instance
        }
        
        @JvmStatic
        fun sharedInstance(): TrackHelper {
            if (getInstance() == null) {
                synchronized(this) {
                    if (getInstance() == null) {
                        setInstance(TrackHelper())
                    }
                }
            }
            return getInstance()!!
        }
    }

    /**
     * Asks the SDK for its shared instance on every call, keyed by the application instance and
     * app id. It can return null, which track logs and registerSuperProperties silently skips.
     */
    private fun getSdk(): ThinkingAnalyticsSDK? {
        return ThinkingAnalyticsSDK.sharedInstance(
            IvyApplication.getInstance(),
            "YOUR_TA_APP_ID"
        )
    }

    @Volatile
    private var enabled = false
    private val lock = Any()
    private val pendingEvents = mutableListOf<Pair<String, JSONObject?>>()

    /**
     * The emptiness check outside the lock is only a shortcut. Copying and clearing happen
     * together under the lock, so an event added at the same moment either lands in the copy or
     * stays queued for a later flush. Events are replayed outside the lock because track may lock
     * again: if tracking was disabled in the meantime, the event is queued again.
     */
    private fun flushPending() {
        if (pendingEvents.isEmpty()) return
        val list = arrayListOf<Pair<String, JSONObject?>>()
        synchronized(lock) {
            list.addAll(pendingEvents)
            pendingEvents.clear()
        }
        list.forEach { event ->
            track(event.first, event.second)
        }
    }

    /**
     * Sends straight to the SDK while enabled. Otherwise the event and its properties (which may
     * be null) are queued, with no limit on how many.
     */
    fun track(eventName: String, properties: JSONObject?) {
        if (enabled) {
            val sdk = getSdk()
            if (sdk != null) {
                sdk.track(eventName, properties)
            } else {
                Log.w("TrackHelper", "track: thinkingAnalyticsSDK is null")
            }
        } else {
            synchronized(lock) {
                pendingEvents.add(eventName to properties)
            }
            // setEnabled(true) may have flushed between the check above and the add.
            if (enabled) flushPending()
        }
    }

    fun trackOpenWxMiniProgram(properties: JSONObject?) {
        track("openWxMiniProgram", properties)
    }

    fun trackStopVideo(properties: JSONObject?) {
        track("stop_video", properties)
    }

    /**
     * Reuses the SDK's existing super properties, or an empty object if it has none. It overwrites
     * only these four keys, so calling it again replaces their values and keeps other keys. It
     * does nothing when the SDK is null.
     */
    fun registerSuperProperties(context: Context) {
        val sdk = getSdk()
        if (sdk != null) {
            val appInfo = context.applicationInfo
            var properties = sdk.superProperties
            if (properties == null) {
                properties = JSONObject()
            }
            properties.put("platform", 3)
            properties.put("app_channel", AppInfo.getChannel())
            properties.put("supported_abi_list", "armeabi-v7a")
            properties.put("native_library_dir", appInfo.nativeLibraryDir)
            sdk.setSuperProperties(properties)
        }
    }

    /**
     * The flag is set before flushing, so events replayed by flushPending reach the SDK instead of
     * going back into the queue.
     */
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
        if (enabled) {
            flushPending()
        }
    }
}
