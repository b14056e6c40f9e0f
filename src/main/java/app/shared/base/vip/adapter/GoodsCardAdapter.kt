/*
 * Base list adapter for package cards. Subclasses fill each card and hear taps, while the adapter
 * inflates item_vip_goods, tracks one selected position and marks that card as selected. A tap
 * moves the selection, redraws every card, then reports the new position and item.
 */
package app.shared.base.vip.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talvavia.ivy.R

/** Packages as cards (what each gives and its price); a tap selects one. */
abstract class GoodsCardAdapter<T>(private var items: List<T>) : RecyclerView.Adapter<GoodsCardAdapter.Holder>() {
    /**
     * Position of the selected card. It starts at the first card and is not changed by
     * replaceItems.
     */
    private var selected = 0

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.vip_goods_title)
        val price: TextView = view.findViewById(R.id.vip_goods_price)
    }

    /** Fills the card's title and price. */
    protected abstract fun bind(holder: Holder, item: T)

    /** The card at the position was tapped. */
    protected abstract fun picked(position: Int, item: T)

    protected fun replaceItems(items: List<T>) {
        this.items = items
        // Every row is rebound, because the new list may differ at any position.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_vip_goods, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        bind(holder, items[position])
        // Set on every bind, because holders are reused and may still carry an earlier card's
        // state.
        holder.itemView.isSelected = position == selected
        holder.itemView.setOnClickListener {
            // Takes the holder's position at tap time rather than the position bound here, which
            // may have moved since the listener was set.
            selected = holder.bindingAdapterPosition
            notifyDataSetChanged()
            // The new selection is already stored when the subclass is told, so it reads the same
            // value.
            picked(selected, items[selected])
        }
    }

    override fun getItemCount() = items.size
}
