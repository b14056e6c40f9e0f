/*
 * Shows the membership packages from a PurchaseModel as cards with their month count and formatted
 * price, and reports a tap to onSelected by list position.
 */
package shared.core.app.vip.adapter

import app.ivy.core.common.model.goods.GoodsConfig
import app.shared.base.vip.adapter.GoodsCardAdapter
import com.talvavia.ivy.vip.svip.PurchaseModel
import shared.core.app.common.goods.type.ProductType
import shared.core.app.res.R
import shared.core.app.vip.repository.ProductRepository

/** The membership packages as cards (months and price); a tap selects one. */
class ProductAdapter(
    private val type: ProductType,
    model: PurchaseModel,
    private val onSelected: (Int) -> Unit,
) : GoodsCardAdapter<GoodsConfig>(ProductRepository.buildProductList(type, model)) {

    /**
     * Rebuilds the list from the newer model for the product type the adapter was created with,
     * then swaps it in.
     */
    fun bindData(model: PurchaseModel) {
        replaceItems(ProductRepository.buildProductList(type, model))
    }

    override fun bind(holder: Holder, item: GoodsConfig) {
        holder.title.text = holder.itemView.context.getString(R.string.vip_goods_months, item.num)
        holder.price.text = holder.itemView.context.getString(R.string.confirm_buy_price, ProductRepository.formatPrice(item))
    }

    /**
     * Only the position reaches the caller, not the GoodsConfig itself.
     */
    override fun picked(position: Int, item: GoodsConfig) = onSelected(position)
}
