/*
 * Static pass-throughs to EventBusHelper that Java can call through @JvmStatic. register and
 * unregister take the same subscriber object, so keep that instance in order to unregister it.
 */
package app.ivy.core.common.util

import app.shared.core.common.util.EventBusHelper

object EventBusUtils {
    @JvmStatic
    fun post(event: Any) {
        EventBusHelper.post(event)
    }

    @JvmStatic
    fun register(subscriber: Any) {
        EventBusHelper.register(subscriber)
    }

    @JvmStatic
    fun unregister(subscriber: Any) {
        EventBusHelper.unregister(subscriber)
    }
}
