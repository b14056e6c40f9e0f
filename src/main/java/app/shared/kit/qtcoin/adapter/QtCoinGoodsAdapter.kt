package app.shared.kit.qtcoin.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ivy.core.common.model.goods.GoodsConfigEntity
import app.shared.kit.base.model.purchase.GoodsType
import app.shared.kit.vip.R

/** The coin packages as cards (coins and price); a tap selects one. */
class QtCoinGoodsAdapter(
    type: GoodsType,
    entity: GoodsConfigEntity,
    private val onSelected: (Int) -> Unit,
) : RecyclerView.Adapter<QtCoinGoodsAdapter.Holder>() {
    private val items = entity.qtCoinConfigs
    private var selected = 0

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.vip_goods_title)
        val price: TextView = view.findViewById(R.id.vip_goods_price)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_vip_goods, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        val context = holder.itemView.context
        holder.title.text = context.getString(R.string.qt_coin_goods, item.num)
        holder.price.text = context.getString(R.string.confirm_buy_price, (item.price / 100).toString())
        holder.itemView.isSelected = position == selected
        holder.itemView.setOnClickListener {
            selected = holder.bindingAdapterPosition
            notifyDataSetChanged()
            onSelected(selected)
        }
    }

    override fun getItemCount() = items.size
}
