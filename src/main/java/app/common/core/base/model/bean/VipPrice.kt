/*
 * Both aliases name GoodsConfig itself, so values pass between them without conversion; VipInfo
 * only wraps a list of them.
 */
package app.common.core.base.model.bean

import app.ivy.core.common.model.goods.GoodsConfig

/** A membership package as the price list shows it. */
typealias VipPriceConfig = GoodsConfig

typealias VipPriceItem = GoodsConfig

/** The membership packages of a purchase sheet. */
class VipInfo(val configs: List<VipPriceConfig>)
