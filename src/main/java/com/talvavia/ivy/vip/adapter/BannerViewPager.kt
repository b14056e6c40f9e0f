package com.talvavia.ivy.vip.adapter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.shared.kit.base.model.purchase.BannerType
import app.shared.kit.qtcoin.model.QtCoinBannerItem
import com.talvavia.ivy.R

/** A paged banner of the uses of coins, each with its price. */
class BannerViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val pager = ViewPager2(context).also { addView(it, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT) }

    private class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.vip_goods_title)
        val price: TextView = view.findViewById(R.id.vip_goods_price)
    }

    fun setData(type: BannerType, items: List<QtCoinBannerItem>, initPos: Int) {
        pager.adapter = object : RecyclerView.Adapter<Holder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_vip_goods, parent, false).apply {
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                }
            )

            override fun onBindViewHolder(holder: Holder, position: Int) {
                holder.title.text = items[position].title
                holder.price.text = context.getString(R.string.qtcoin_cost, items[position].price.toString())
            }

            override fun getItemCount() = items.size
        }
        pager.setCurrentItem(initPos, false)
    }
}
