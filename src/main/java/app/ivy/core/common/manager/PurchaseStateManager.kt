/*
 * A singleton that forwards refresh to VipManager.refreshVip and calls back with no argument once
 * the new membership arrives. If that request fails, the callback never runs.
 */
package app.ivy.core.common.manager

/**
 * The purchase state the sheets follow: the user's membership, read again on refresh. Red packs
 * (purchase coupons) are not served by the backend here, so they are off.
 */
class PurchaseStateManager private constructor() {
    fun isRedPackEnabled() = false

    fun refresh(callback: () -> Unit) {
        VipManager.getInstance().refreshVip { callback() }
    }

    companion object {
        private val INSTANCE = PurchaseStateManager()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
