/*
 * Holds the package list and one selected index. Binding shows each package's required count and
 * price and marks the selected card, and a tap moves the selection and reports the new index.
 */
package com.talvavia.ivy.feature.selected.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talvavia.ivy.base.entity.goods.GoodsEntity
import com.talvavia.ivy.resource.R

/** The unlock packages as cards (coins needed and price); a tap selects one. */
class GoodsAdapter(private val onSelected: (Int) -> Unit) : RecyclerView.Adapter<GoodsAdapter.Holder>() {
    private var items: List<GoodsEntity> = emptyList()
    /**
     * Index into items; 0 marks the first card as chosen before any tap.
     */
    private var selected = 0

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.vip_goods_title)
        val price: TextView = view.findViewById(R.id.vip_goods_price)
    }

    fun setData(list: List<GoodsEntity>) {
        items = list
        notifyDataSetChanged()
    }

    fun setSelectedPosition(position: Int) {
        selected = position
        // Rebinds every card, so the old selection clears and the new one shows.
        notifyDataSetChanged()
    }

    fun getSelectedPosition() = selected

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_vip_goods, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.title.text = holder.itemView.context.getString(R.string.qt_coin_goods, item.getRequiredCount())
        // The price is divided by 100 before it fills the same confirm_buy_price format the pay
        // dialog uses.
        holder.price.text = holder.itemView.context.getString(R.string.confirm_buy_price, (item.getPrice() / 100).toString())
        holder.itemView.isSelected = position == selected
        holder.itemView.setOnClickListener {
            // The position is read at click time, so it matches the holder's current place in the
            // list.
            setSelectedPosition(holder.bindingAdapterPosition)
            onSelected(selected)
        }
    }

    override fun getItemCount() = items.size
}
