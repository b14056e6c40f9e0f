package app.common.core.purchase.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.core.base.model.bean.VipInfo
import app.common.core.base.model.bean.VipPriceItem
import app.common.core.vip.R
import app.shared.base.core.model.vip.VipType
import app.shared.base.vip.data.VipRepository

/** The membership packages as cards (months and price); a tap selects one. */
class VipPriceAdapter(type: VipType, info: VipInfo, private val onSelected: (VipPriceItem) -> Unit) :
    RecyclerView.Adapter<VipPriceAdapter.Holder>() {
    private var items = info.configs
    private var selected = 0

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.vip_goods_title)
        val price: TextView = view.findViewById(R.id.vip_goods_price)
    }

    fun updateData(info: VipInfo) {
        items = info.configs
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_vip_goods, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.title.text = holder.itemView.context.getString(R.string.vip_goods_months, item.num)
        holder.price.text = holder.itemView.context.getString(R.string.confirm_buy_price, VipRepository.formatPrice(item))
        holder.itemView.isSelected = position == selected
        holder.itemView.setOnClickListener {
            selected = holder.bindingAdapterPosition
            notifyDataSetChanged()
            onSelected(items[selected])
        }
    }

    override fun getItemCount() = items.size
}
