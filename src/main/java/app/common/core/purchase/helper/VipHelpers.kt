/*
 * Two stateless helpers for the membership sheet: VipPriceHelper finds discounted packages through
 * ProductRepository, and VipTextHelper picks the renew label.
 */
package app.common.core.purchase.helper

import app.common.core.base.model.bean.VipInfo
import app.common.core.base.model.bean.VipPriceConfig
import app.shared.base.core.model.vip.VipType
import app.shared.kit.base.model.member.Membership
import shared.core.app.vip.repository.ProductRepository

object VipPriceHelper {
    /** Whether a package is sold below its full price. */
    @JvmStatic
    fun hasPromotion(type: VipType, info: VipInfo) = info.configs.any { getDiscount(it) > 0 }

    /**
     * hasPromotion is true when any package's discount here is above 0, and an empty configs list
     * gives false.
     */
    @JvmStatic
    fun getDiscount(config: VipPriceConfig) = ProductRepository.getDiscount(config)
}

object VipTextHelper {
    /**
     * A Membership with isQtVip gets the fixed renew label and any other gets an empty string, so
     * callers can show the result as it is.
     */
    @JvmStatic
    fun getRenewDesc(info: Membership) = if (info.isQtVip) "续费会员" else ""
}
