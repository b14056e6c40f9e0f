/*
 * Shows each VipPriceItem of a VipInfo as a card of GoodsCardAdapter. bind fills in each card, and
 * a picked card is reported to onSelected. The base adapter owns the list: the constructor seeds
 * it with info.configs, and updateData swaps in a new VipInfo's configs.
 */
package app.common.core.purchase.adapter

import app.common.core.base.model.bean.VipInfo
import app.common.core.base.model.bean.VipPriceItem
import app.common.core.vip.R
import app.shared.base.core.model.vip.VipType
import app.shared.base.vip.adapter.GoodsCardAdapter
import app.shared.base.vip.data.VipRepository

/** The membership packages as cards (months and price); a tap selects one. */
class VipPriceAdapter(type: VipType, info: VipInfo, private val onSelected: (VipPriceItem) -> Unit) :
    GoodsCardAdapter<VipPriceItem>(info.configs) {

    fun updateData(info: VipInfo) {
        replaceItems(info.configs)
    }

    override fun bind(holder: Holder, item: VipPriceItem) {
        // The months count fills vip_goods_months, and the price is formatted by
        // VipRepository.formatPrice before it fills confirm_buy_price.
        holder.title.text = holder.itemView.context.getString(R.string.vip_goods_months, item.num)
        holder.price.text = holder.itemView.context.getString(R.string.confirm_buy_price, VipRepository.formatPrice(item))
    }

    override fun picked(position: Int, item: VipPriceItem) = onSelected(item)
}
