package com.talvavia.ivy.message

import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject

class NotificationRouter {
    private var channel: MethodChannel? = null
    /**
     * A FIFO buffer for messages dispatched while no channel is set.
     */
    private val pendingMessages: MutableList<Map<String, Any?>> = ArrayList()

    @Synchronized
    fun setChannel(channel: MethodChannel?) {
        this.channel = channel
    }

    // Messages are cached until a channel is available
    fun dispatch(message: Map<String, Any?>) {
        // Messages arriving after setChannel(null) are cached again. The check, the add and the
        // send are under the lock, so a message can't slip in after a flush or lose its channel.
        synchronized(this) {
            if (channel == null) {
                pendingMessages.add(message)
                return
            }
            channel?.invokeMethod("onMessageArrived", message)
        }
    }

    /**
     * Only top-level keys are copied. Nested JSONObject or JSONArray values are passed through as
     * they are.
     */
    fun dispatchJson(jsonObject: JSONObject) {
        val message: MutableMap<String, Any?> = LinkedHashMap()
        val keys = jsonObject.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            message[key] = jsonObject.opt(key)
        }
        dispatch(message)
    }

    /**
     * Sends cached messages in arrival order, then clears them. While no channel is set, they stay
     * cached.
     */
    fun flushPending() {
        synchronized(this) {
            if (channel == null || pendingMessages.isEmpty()) {
                return
            }
            for (message in pendingMessages) {
                channel?.invokeMethod("onMessageArrived", message)
            }
            pendingMessages.clear()
        }
    }

    companion object {
        private var instance: NotificationRouter? = null

        // Lazily created singleton with double-checked locking
        @JvmStatic
        val sharedInstance: NotificationRouter
            get() {
                val helper = instance
                if (helper != null) {
                    return helper
                }

                return synchronized(this) {
                    var created = instance
                    if (created == null) {
                        created = NotificationRouter()
                        instance = created
                    }
                    created
                }
            }
    }
}
