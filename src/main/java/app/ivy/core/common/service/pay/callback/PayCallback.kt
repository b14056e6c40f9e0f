/*
 * Only onPaySuccess must be implemented; the failure and subscription hooks default to doing
 * nothing. PayManager reports success with orderId 0 and a goodsId equal to the request's
 * templateId.
 */
package app.ivy.core.common.service.pay.callback

/** The answer of one payment started through PayManager. */
interface PayCallback {
    fun onPaySuccess(orderId: Long, goodsId: Long, isAutoRenew: Boolean)

    fun onPayFailed(templateId: Long, error: String?) {
    }

    fun onSubscriptionSwitched(templateId: Long?) {
    }

    fun onSubscriptionRestored(templateId: Long?) {
    }

    /** Told how a red-pack check before paying ended. */
    interface Listener {
        fun onSuccess(templateId: Long)

        fun onFailed()

        fun onCancel()
    }
}
