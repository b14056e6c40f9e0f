/*
 * Keeps live activities in creation order and forwards some of their lifecycle changes to a
 * Flutter MethodChannel as JSON strings. Activities are added on create and removed on destroy, so
 * the last entry is the newest activity still alive and counts as the top activity. Events need
 * attach() first, which stores the channel and a weak reference to one activity. release() drops
 * both, after which nothing is sent.
 */
package com.talvavia.ivy.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import io.flutter.plugin.common.MethodChannel
import java.lang.ref.WeakReference
import org.json.JSONObject

class ActivityTracker private constructor() : Application.ActivityLifecycleCallbacks {
    private var channel: MethodChannel? = null
    private var activityRef: WeakReference<Activity>? = null
    /**
     * Holds strong references in creation order; an activity leaves the list only through
     * onActivityDestroyed.
     */
    private val activityStack: MutableList<Activity> = ArrayList<Activity>()

    override fun onActivityStarted(activity: Activity) {
    }

    // Events are only reported for activities other than the attached one
    override fun onActivityResumed(activity: Activity) {
        val attached = this.activityRef?.get()
        // Nothing is sent before attach(), after release(), or once the attached activity has been
        // garbage collected.
        if (attached != null && attached != activity) {
            this.sendLifecycleEvent(
                activity.javaClass.simpleName,
                "resumed"
            )
        }
    }

    /**
     * Paused is reported as "inactive", while stopped is reported as "paused" and destroyed as
     * "detached".
     */
    override fun onActivityPaused(activity: Activity) {
        val attached = this.activityRef?.get()
        if (attached != null && attached != activity) {
            this.sendLifecycleEvent(
                activity.javaClass.simpleName,
                "inactive"
            )
        }
    }

    override fun onActivityStopped(activity: Activity) {
        val attached = this.activityRef?.get()
        if (attached != null && attached != activity) {
            this.sendLifecycleEvent(
                activity.javaClass.simpleName,
                "paused"
            )
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Removal runs before the attached check, so the list shrinks even when no event is sent;
        // removing an untracked activity changes nothing.
        this.activityStack.remove(activity)
        val attached = this.activityRef?.get()
        if (attached != null && attached != activity) {
            this.sendLifecycleEvent(
                activity.javaClass.simpleName,
                "detached"
            )
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        this.activityStack.add(activity)
    }

    /**
     * Returns the newest activity not yet destroyed, or null while none is tracked.
     */
    fun getTopActivity(): Activity? {
        if (activityStack.isEmpty()) {
            return null
        }
        return activityStack.last()
    }

    val topActivityName: String
        get() {
            val activity = this.getTopActivity()
            // With [MainActivity, DetailActivity] tracked this yields "DetailActivity"; with none
            // it yields an empty string.
            return activity?.javaClass?.simpleName ?: ""
        }

    /**
     * Compares by equality with the last list entry; a null argument or an empty list gives false.
     */
    fun isTopActivity(activity: Activity?): Boolean {
        if (activity == null || this.activityStack.isEmpty()) {
            return false
        }
        return this.activityStack.last() == activity
    }

    fun attach(activity: Activity, channel: MethodChannel) {
        this.activityRef = WeakReference<Activity>(activity)
        this.channel = channel
    }

    private fun sendLifecycleEvent(eventName: String, state: String) {
        val eventData: MutableMap<String, String> = LinkedHashMap<String, String>()
        eventData["name"] = eventName
        eventData["state"] = state
        eventData["platform"] = "android"

        // The payload carries name, state and platform keys, for example DetailActivity, resumed
        // and android; it is skipped when no channel is set.
        val jsonObject = JSONObject(eventData)
        channel?.invokeMethod("onAppLifecycleChanged", jsonObject.toString())
    }

    fun release() {
        this.activityRef?.clear()
        this.activityRef = null

        this.channel = null
    }

    companion object {
        private var instance: ActivityTracker? = null

        // Lazily created singleton with double-checked locking
        @JvmStatic
        val sharedInstance: ActivityTracker
            get() {
                // Fast path without locking once the instance exists; the check is repeated inside
                // the lock so only one instance is created.
                val helper = instance
                if (helper != null) {
                    return helper
                }

                return synchronized(this) {
                    var created = instance
                    if (created == null) {
                        created = ActivityTracker()
                        instance = created
                    }
                    created
                }
            }
    }
}
