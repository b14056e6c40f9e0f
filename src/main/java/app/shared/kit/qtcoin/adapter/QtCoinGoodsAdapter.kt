/*
 * Shows the entity's qtCoinConfigs as goods cards. The base adapter calls bind for each card and
 * picked on a tap, and picked passes only the position on to onSelected.
 */
package app.shared.kit.qtcoin.adapter

import app.ivy.core.common.model.goods.GoodsConfig
import app.ivy.core.common.model.goods.GoodsConfigEntity
import app.shared.base.vip.adapter.GoodsCardAdapter
import app.shared.kit.base.model.purchase.GoodsType
import app.shared.kit.vip.R

/** The coin packages as cards (coins and price); a tap selects one. */
class QtCoinGoodsAdapter(
    type: GoodsType,
    entity: GoodsConfigEntity,
    private val onSelected: (Int) -> Unit,
) : GoodsCardAdapter<GoodsConfig>(entity.qtCoinConfigs) {

    override fun bind(holder: Holder, item: GoodsConfig) {
        val context = holder.itemView.context
        // The package's coin count fills the qt_coin_goods format.
        holder.title.text = context.getString(R.string.qt_coin_goods, item.num)
        // The price shown is item.price divided by 100, turned to text and placed in the
        // confirm_buy_price format.
        holder.price.text = context.getString(R.string.confirm_buy_price, (item.price / 100).toString())
    }

    override fun picked(position: Int, item: GoodsConfig) = onSelected(position)
}
