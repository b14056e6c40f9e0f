package app.shared.base.vip.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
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
) : RecyclerView.Adapter<PrivilegeAdapter.Holder>() {
    private var items = itemsOf(info)
    private var selected = 0

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.vip_goods_title)
        val price: TextView = view.findViewById(R.id.vip_goods_price)
    }

    private fun itemsOf(info: GoodsConfigEntity): List<GoodsConfig> =
        when (type) {
            VipType.SVIP -> info.svipConfigs
            VipType.QTCOIN -> info.qtCoinConfigs
            else -> info.vipConfigs
        }

    fun refreshItems(info: GoodsConfigEntity) {
        items = itemsOf(info)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_vip_goods, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.title.text = holder.itemView.context.getString(if (type == VipType.QTCOIN) R.string.qt_coin_goods else R.string.vip_goods_months, item.num)
        holder.price.text = holder.itemView.context.getString(R.string.confirm_buy_price, VipRepository.formatPrice(item))
        holder.itemView.isSelected = position == selected
        holder.itemView.setOnClickListener {
            selected = holder.bindingAdapterPosition
            notifyDataSetChanged()
            onSelected(selected)
        }
    }

    override fun getItemCount() = items.size
}
