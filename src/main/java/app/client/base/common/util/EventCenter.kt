/*
 * Posts any object on EventBus's default instance, reaching the subscribers registered there.
 */
package app.client.base.common.util

import org.greenrobot.eventbus.EventBus

/** The Kotlin version's event bus: events go to EventBus's default bus. */
object EventCenter {
    fun post(event: Any) {
        EventBus.getDefault().post(event)
    }
}
