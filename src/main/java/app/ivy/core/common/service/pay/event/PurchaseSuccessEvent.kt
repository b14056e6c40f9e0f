package app.ivy.core.common.service.pay.event

/** Posted on the EventBus once a paid purchase has refreshed the user's VIP state. */
class PurchaseSuccessEvent(val goodsId: Long = 0)
