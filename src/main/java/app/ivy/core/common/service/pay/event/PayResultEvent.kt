package app.ivy.core.common.service.pay.event

/** A purchase sheet's outcome: the paid order, or an error code (101 failed, 102 closed). */
class PayResultEvent(
    val pageSource: String? = null,
    val entrance: String? = null,
    val orderId: Long = 0,
    val errorCode: Int = 0,
    val errorMsg: String? = null,
)
