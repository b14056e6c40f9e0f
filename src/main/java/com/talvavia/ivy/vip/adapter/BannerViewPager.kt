/*
 * Endless-looking carousel. show gives a ViewPager2 an adapter of realCount * 1000 pages that maps
 * each page to items[position % realCount]. It starts near the middle so both directions have
 * room, and builds one dot per real item. autoPlay advances one page every 3000 ms by re-posting
 * itself on this view. startAutoPlay and stopAutoPlay add and remove that post, and detaching from
 * the window stops it. isDragging, realCount and curPos are public, and PageChangeListener is
 * handed this view.
 */
package com.talvavia.ivy.vip.adapter

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.common.core.base.model.type.VipPrivilegeType
import app.shared.kit.base.model.purchase.BannerType
import app.shared.kit.qtcoin.model.QtCoinBannerItem
import com.app.base.privilege.entity.VipPrivilegeEntity
import com.talvavia.ivy.R

/**
 * A paged banner that goes round (the uses of coins with their prices, or membership privileges),
 * with a dot for each page; it turns every 3 seconds until the user drags it (PageChangeListener).
 */
class BannerViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val pager = ViewPager2(context).also { addView(it, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT) }
    /**
     * Dots are added in item order, so child i of this layout stands for item i. Being added after
     * the pager, it draws on top of it, bottom-centered.
     */
    val mIndicatorLayout = LinearLayout(context).also {
        addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
    }
    var isDragging = false
    var realCount = 0
    var curPos = 0
    /**
     * Re-posts itself after each step, so a single post keeps the loop going until removeCallbacks
     * takes it out.
     */
    private val autoPlay = object : Runnable {
        override fun run() {
            // From the start page realCount * 500 + initPos there are about realCount * 500 pages
            // ahead; with 3 items that is roughly 1500 steps, about 75 minutes of autoplay.
            pager.currentItem = pager.currentItem + 1
            postDelayed(this, 3000)
        }
    }

    init {
        pager.registerOnPageChangeCallback(PageChangeListener(this))
    }

    private class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.vip_goods_title)
        val price: TextView = view.findViewById(R.id.vip_goods_price)
    }

    fun setData(type: BannerType, items: List<QtCoinBannerItem>, initPos: Int) = show(items, initPos) { holder, item ->
        holder.title.text = item.title
        holder.price.text = context.getString(R.string.qtcoin_cost, item.price.toString())
    }

    fun setData(type: VipPrivilegeType, items: List<VipPrivilegeEntity>, initPos: Int) = show(items, initPos) { holder, item ->
        holder.title.text = item.title
        holder.price.text = item.desc
    }

    private fun <T> show(items: List<T>, initPos: Int, bind: (Holder, T) -> Unit) {
        // The old loop is stopped first, so loading new items never leaves a post stepping the
        // pager during the rebuild.
        stopAutoPlay()
        realCount = items.size
        mIndicatorLayout.removeAllViews()
        // This dimension is each dot's side and the base for its margins: half of it on the left
        // and right, all of it below.
        val size = resources.getDimensionPixelSize(R.dimen.ios6)
        for (i in items.indices) {
            val dot = View(context)
            dot.setBackgroundColor(ContextCompat.getColor(context, R.color.color_232323))
            mIndicatorLayout.addView(dot, LinearLayout.LayoutParams(size, size).apply { setMargins(size / 2, 0, size / 2, size) })
            // Only the dot at initPos starts fully opaque and the others get 0.3 alpha; an initPos
            // outside the item indices leaves every dot dimmed.
            updateIndicator(dot, i == initPos)
        }
        curPos = initPos
        pager.adapter = object : RecyclerView.Adapter<Holder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_vip_goods, parent, false).apply {
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                }
            )

            // Page 1503 with 3 items binds items[0], since 1503 % 3 is 0.
            override fun onBindViewHolder(holder: Holder, position: Int) = bind(holder, items[position % realCount])

            // Zero items give zero pages, so onBindViewHolder and its modulo never run.
            override fun getItemCount() = realCount * 1000
        }
        if (realCount > 0) {
            // The start page lands on item initPos: with 3 items and initPos 1 it is page 1501,
            // and 1501 % 3 is 1. false jumps there without scrolling through the pages in between.
            pager.setCurrentItem(realCount * 500 + initPos, false)
            startAutoPlay()
        }
    }

    fun startAutoPlay() {
        // Removing first keeps a single pending post even when this is called repeatedly.
        removeCallbacks(autoPlay)
        postDelayed(autoPlay, 3000)
    }

    fun stopAutoPlay() {
        removeCallbacks(autoPlay)
    }

    fun updateIndicator(dot: View?, selected: Boolean) {
        // Null is accepted and ignored, so callers may pass a child lookup that found nothing.
        dot?.alpha = if (selected) 1f else 0.3f
    }

    /**
     * Removes the pending post so the runnable stops stepping a pager that is off screen;
     * reattaching does not restart it by itself.
     */
    override fun onDetachedFromWindow() {
        stopAutoPlay()
        super.onDetachedFromWindow()
    }
}
