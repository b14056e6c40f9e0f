package app.shared.core.common.util

import org.greenrobot.eventbus.EventBus

object EventBusHelper {
    @JvmStatic
    fun post(event: Any) {
        EventBus.getDefault().post(event)
    }
}
