package app.shared.kit.base.service.pay.event

/** Posted on the EventBus when a coin package was paid. */
class QtCoinPurchasedEvent(val productId: Long)
