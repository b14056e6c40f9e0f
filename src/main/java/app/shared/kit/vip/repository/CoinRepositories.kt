/*
 * Holds the coin pages' fixed data: three privilege rows and the package index that opens
 * selected. Each row is a new entity whose cost stays 0 until setCost fills it.
 */
package app.shared.kit.vip.repository

import app.common.core.base.model.type.VipPrivilegeType
import app.shared.base.core.model.vip.PrivilegeType
import app.shared.base.core.model.vip.VipType
import com.app.base.privilege.entity.VipPrivilegeEntity
import com.talvavia.ivy.R
import com.talvavia.ivy.vip.svip.PurchaseModel

/** What coins buy, each row with its cost (filled from the server's prices). */
object CoinUsageRepository {
    /**
     * The first two rows share the type QT_VIP_NOTE and differ only in coinType, so these rows are
     * told apart by type() rather than by the type property.
     */
    @JvmStatic
    fun usages() = listOf(
        VipPrivilegeEntity(VipPrivilegeType.QT_VIP_NOTE, R.drawable.vip_2, "超级喜欢", "专属提醒和置顶展示，匹配率提高5倍！", coinType = PrivilegeType.QT_COIN_SUPER_LIKE),
        VipPrivilegeEntity(VipPrivilegeType.QT_VIP_NOTE, R.drawable.super_message_icon, "直接发送消息", "用你的文字打动TA吧～", coinType = PrivilegeType.QT_COIN_NOTE),
        VipPrivilegeEntity(VipPrivilegeType.QT_VIP_MORE_RECOMMEND, R.drawable.vip_3, "更多用户推荐", "每天获得更多嘉宾推荐", coinType = PrivilegeType.QT_COIN_MORE_RECOMMEND),
    )
}

/** The coin package selected when the page opens: the first. */
object QtCoinRepository {
    /**
     * Returns 0 whatever the type or model.
     */
    @JvmStatic
    fun defaultIndex(type: VipType, model: PurchaseModel) = 0
}
