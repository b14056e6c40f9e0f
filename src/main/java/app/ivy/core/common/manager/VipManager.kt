/*
 * Holds the last Membership from vip/state in a StateFlow, which starts as an empty Membership
 * until the first successful refresh. refreshVip sends the request through ApiClient's VipService.
 * On success, it copies the VIP, SVIP and coin values into UserManager's cached user, then
 * publishes the new state and calls the callback. The accessors read only the current value, so
 * they reflect the latest successful refresh. A failed request leaves both the state and the
 * callback untouched.
 */
package app.ivy.core.common.manager

import app.common.core.net.api.ApiClient
import app.ivy.core.common.model.vip.VipService
import app.ivy.core.common.model.vip.VipSource
import app.shared.kit.base.model.member.Membership
import base.ivy.core.net.api.callback.ApiCallback
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import lib.app.core.UserManager

/** Keeps the user's VIP state as the server last told it, and the signed-in user's flags with it. */
class VipManager private constructor() {
    private val state = MutableStateFlow(Membership())

    /**
     * Exposed as a read-only StateFlow, so only refreshVip writes to it; collectors receive the
     * current value first.
     */
    val status: StateFlow<Membership> get() = state

    fun getVipStatus(): Membership = state.value

    fun isPurchaseRestricted() = state.value.purchaseRestricted

    fun isFreeQtCoinEntryEnabled() = state.value.freeCoinEntry

    /** Where the next membership purchase comes from: nothing here reads it, so it is not kept. */
    fun recordSource(source: VipSource) {
    }

    fun refreshVip(callback: ((Membership) -> Unit)? = null) {
        ApiClient.getInstance().create(VipService::class.java).vipState().enqueue(object : ApiCallback<Membership>() {
            override fun onSuccess(data: Membership) {
                // With no cached user, the copy is skipped, but the state is still published and
                // the callback still runs.
                UserManager.getInstance().userInfo?.let {
                    it.setIs_vip(data.isVip)
                    it.setIs_svip(data.isSvip)
                    it.setQtCoinBalance(data.qtCoin)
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
