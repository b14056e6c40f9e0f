/*
 * Derives the text of the membership pages from VipManager's status and from goods prices. Prices
 * come out in plain notation: 1000 cents becomes 10.00, stripTrailingZeros turns that into 1E+1,
 * and toPlainString prints it as "10".
 */
package app.shared.base.vip.data

import app.ivy.core.common.manager.VipManager
import app.ivy.core.common.model.goods.GoodsConfig
import app.ivy.core.common.model.goods.GoodsConfigEntity
import app.shared.base.core.model.vip.VipType
import java.math.BigDecimal

/** Texts of the membership pages from the goods and the user's state. */
object VipRepository {
    /** The page's header: the membership and whether the user has it. */
    @JvmStatic
    fun headerItems(type: VipType, info: GoodsConfigEntity): List<String> {
        // Read on every call, so the header follows the latest status.
        val status = VipManager.getInstance().getVipStatus()
        // SVIP checks isSvip; every other type, coins included, checks isVip.
        val has = if (type == VipType.SVIP) status.isSvip else status.isVip
        return listOf(type.name, if (has) "已开通" else "未开通")
    }

    /** A price in cents as yuan: 6800 is "68", 1990 is "19.9". */
    @JvmStatic
    fun formatPrice(product: GoodsConfig): String =
        BigDecimal(product.price).movePointLeft(2).stripTrailingZeros().toPlainString()
}
