package shared.core.app.vip.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ivy.core.common.model.goods.GoodsConfig
import com.talvavia.ivy.vip.svip.PurchaseModel
import shared.core.app.common.goods.type.ProductType
import shared.core.app.res.R
import shared.core.app.vip.repository.ProductRepository

/** The membership packages as cards (months and price); a tap selects one. */
class ProductAdapter(
    private val type: ProductType,
    model: PurchaseModel,
    private val onSelected: (Int) -> Unit,
) : RecyclerView.Adapter<ProductAdapter.Holder>() {
    private var items: List<GoodsConfig> = ProductRepository.buildProductList(type, model)
    private var selected = 0

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.vip_goods_title)
        val price: TextView = view.findViewById(R.id.vip_goods_price)
    }

    fun bindData(model: PurchaseModel) {
        items = ProductRepository.buildProductList(type, model)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_vip_goods, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.title.text = holder.itemView.context.getString(R.string.vip_goods_months, item.num)
        holder.price.text = holder.itemView.context.getString(R.string.confirm_buy_price, ProductRepository.formatPrice(item))
        holder.itemView.isSelected = position == selected
        holder.itemView.setOnClickListener {
            selected = holder.bindingAdapterPosition
            notifyDataSetChanged()
            onSelected(selected)
        }
    }

    override fun getItemCount() = items.size
}
