package app.ivy.core.common.model.pay

/** What to pay for: the goods id and where the purchase comes from. */
class PayParamsData(
    val templateId: Long,
    val orderSource: String,
    val scene: String = "",
    val isAutoRenew: Boolean = false,
)
