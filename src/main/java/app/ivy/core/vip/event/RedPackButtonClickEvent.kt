package app.ivy.core.vip.event

import app.ivy.core.common.model.goods.GoodsConfig

/** A red-pack sheet's answer: closed, or used (successfully or not) for a package. */
class RedPackButtonClickEvent(val isClosed: Boolean, val tag: String, val isSuccess: Boolean, val goodsConfig: GoodsConfig?)
