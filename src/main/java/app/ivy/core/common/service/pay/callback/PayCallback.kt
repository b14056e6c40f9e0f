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
}
