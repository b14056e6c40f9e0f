/*
 * Shows one membership type's packages from the goods entity: SVIP and coin types take their own
 * lists, and every other type takes the VIP list. Each title uses the coin or months string with
 * the package's num, and each price uses the yuan text from VipRepository.
 */
package app.shared.base.vip.adapter

import app.ivy.core.common.model.goods.GoodsConfig
import app.ivy.core.common.model.goods.GoodsConfigEntity
import app.shared.base.core.model.vip.VipType
import app.shared.base.vip.data.VipRepository
import com.talvavia.ivy.R

/** The packages of one membership as cards; a tap selects one. */
class PrivilegeAdapter(
    private val type: VipType,
    info: GoodsConfigEntity,
    private val onSelected: (Int) -> Unit,
) : GoodsCardAdapter<GoodsConfig>(itemsOf(type, info)) {

    /**
     * Reads the list for the same type again from the new entity, then redraws all cards.
     */
    fun refreshItems(info: GoodsConfigEntity) {
        replaceItems(itemsOf(type, info))
    }

    override fun bind(holder: Holder, item: GoodsConfig) {
        holder.title.text = holder.itemView.context.getString(if (type == VipType.QTCOIN) R.string.qt_coin_goods else R.string.vip_goods_months, item.num)
        holder.price.text = holder.itemView.context.getString(R.string.confirm_buy_price, VipRepository.formatPrice(item))
    }

    /**
     * Only the position is passed on; the item is dropped.
     */
    override fun picked(position: Int, item: GoodsConfig) = onSelected(position)

    private companion object {
        // Both VIP and QT_VIP fall to the else branch and get vipConfigs.
        fun itemsOf(type: VipType, info: GoodsConfigEntity): List<GoodsConfig> =
            when (type) {
                VipType.SVIP -> info.svipConfigs
                VipType.QTCOIN -> info.qtCoinConfigs
                else -> info.vipConfigs
            }
    }
}
