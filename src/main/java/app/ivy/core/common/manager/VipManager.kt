package app.ivy.core.common.manager

import app.common.core.net.api.ApiClient
import app.ivy.core.common.model.vip.VipService
import app.ivy.core.common.model.vip.VipStatus
import base.ivy.core.net.api.callback.ApiCallback
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import lib.app.core.UserManager

/** Keeps the user's VIP state as the server last told it, and the signed-in user's flags with it. */
class VipManager private constructor() {
    private val state = MutableStateFlow(VipStatus())

    val status: StateFlow<VipStatus> get() = state

    fun getVipStatus(): VipStatus = state.value

    fun refreshVip(callback: ((VipStatus) -> Unit)? = null) {
        ApiClient.getInstance().create(VipService::class.java).vipState().enqueue(object : ApiCallback<VipStatus>() {
            override fun onSuccess(data: VipStatus) {
                UserManager.getInstance().userInfo?.let {
                    it.setIs_vip(data.isVip)
                    it.setIs_svip(data.isSvip)
                }
                state.value = data
                callback?.invoke(data)
            }

            override fun onError(errorMessage: String?) {
            }
        })
    }

    companion object {
        private val INSTANCE = VipManager()

        @JvmStatic
        fun getInstance(): VipManager = INSTANCE
    }
}
