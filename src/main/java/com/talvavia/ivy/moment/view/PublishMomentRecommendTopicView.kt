/*
 * Shows recommended topics as chips in a horizontal scroller: up to three from the list, or only
 * the selected topic when one is given. setTopicList reuses existing chips by position, removes
 * extras and creates chips only for new positions. Reused and new chips both go through
 * bindTopicItem, which sets color, tinted icon, title, delete icon and click behavior. The three
 * listener fields are read when a click happens, not when a chip is bound, so setClickListener can
 * run before or after setTopicList.
 */
package com.talvavia.ivy.moment.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.children
import app.shared.base.common.data.topic.TopicItem
import app.shared.base.common.stats.StatsHub
import app.shared.base.common.util.DimenUtils
import app.shared.base.moment.R
import app.shared.base.moment.databinding.ItemPublishMomentRecommendTopicBinding
import app.shared.base.view.style.apply
import app.shared.base.view.style.radius
import app.shared.base.view.style.solid

/**
 * 发布动态-> 推荐话题 View
 */
class PublishMomentRecommendTopicView @JvmOverloads constructor(context: Context,
                                                                attrs: AttributeSet? = null,
                                                                defStyleAttr: Int = 0)
    : HorizontalScrollView(context, attrs, defStyleAttr) {

    /**
     * Set once in init; its container holds one LinearLayout chip per shown topic.
     */
    private val binding: ItemPublishMomentRecommendTopicBinding

    /**
     * Click lambdas call these fields at click time, so replacing a listener also changes chips
     * that are already bound.
     */
    var selectedTopicListener: (TopicItem) -> Unit = {}
    var changeTopicListener: () -> Unit = {}
    var deleteTopicListener: () -> Unit = {}

    init {
        val view = inflate(context, R.layout.item_publish_moment_recommend_topic, this)
        binding = ItemPublishMomentRecommendTopicBinding.bind(view)
    }

    /**
     * 设置监听回调
     */
    fun setClickListener(selectedTopicClick: (TopicItem) -> Unit = {},
                         changeTopicClick: () -> Unit = {},
                         deleteTopicClick: () -> Unit = {}) {
        selectedTopicListener = selectedTopicClick
        changeTopicListener = changeTopicClick
        deleteTopicListener = deleteTopicClick
    }

    /**
     * 设置话题 item 列表
     */
    fun setTopicList(list: List<TopicItem>, selectedTopic: TopicItem? = null, editable: Boolean = true) {
        // For example, five topics and no selection give three chips; a selected topic gives one
        // chip whatever the list holds; an empty list with no selection gives zero and clears the
        // container.
        val newCount = if (selectedTopic != null) 1 else list.size.coerceAtMost(3)
        val oldCount = binding.container.childCount
        val maxSize = minOf(newCount, oldCount)
        // For example, with three old chips and one new, the views at 1 and 2 are removed and the
        // first is reused.
        if (newCount < oldCount) binding.container.removeViews(newCount, oldCount - newCount)
        for (i in 0 until maxSize) {
            // selectedTopic 总是显示在第一个的位置上
            val item: TopicItem = if (i == 0) selectedTopic ?: list[i] else list[i]
            val isActivated = selectedTopic != null && selectedTopic.id() == item.id()
            val view = binding.container.getChildAt(i)
            var text: TextView? = null
            var delete: ImageView? = null
            (view as? ViewGroup)?.children?.forEach {
                if (it is TextView) text = it
                if (it is ImageView) delete = it
            }
            if (text != null && delete != null) {
                bindTopicItem(item, isActivated, editable, i, text!!, delete!!)
            }
        }
        // For example, with one old chip and three new, chips for indices 1 and 2 are created
        // here.
        for (i in maxSize until newCount) {
            val item: TopicItem = if (i == 0) selectedTopic ?: list[i] else list[i]
            val isActivated = selectedTopic != null && selectedTopic.id() == item.id()
            binding.container.addView(createTopicItemView(item, isActivated, editable, i))
        }
    }

    /**
     * 绑定数据
     */
    private fun bindTopicItem(item: TopicItem,
                              isActivated: Boolean, editable: Boolean,
                              index: Int, tvTitle: TextView, ivDelete: ImageView) {
        val textColor = ContextCompat.getColor(context, if (isActivated) R.color.textGreen06 else R.color.textTertiary)
        tvTitle.setTextColor(textColor)
        ContextCompat.getDrawable(context, R.drawable.icon_moment_topic)?.let {
            // A fresh drawable from the constant state, mutated before tinting, keeps the tint on
            // this chip's copy only.
            val state = it.constantState?.newDrawable() ?: it
            val wrapState = DrawableCompat.wrap(state).mutate()
            DrawableCompat.setTint(wrapState, textColor)
            // Bounds must be set by hand because setCompoundDrawables draws with the drawable's
            // current bounds.
            wrapState.setBounds(0, 0, DimenUtils.dp(12f), DimenUtils.dp(12f))
            tvTitle.setCompoundDrawables(wrapState, null, null, null)
            tvTitle.compoundDrawablePadding = DimenUtils.dp(2f)
        }
        tvTitle.text = item.title()
        // Only the selected chip shows the delete icon, and only when editable.
        ivDelete.visibility = if (isActivated && editable) View.VISIBLE else View.GONE
        if (isActivated) {
            if (editable) {
                // 更换话题
                tvTitle.setOnClickListener { changeTopicListener.invoke() }
            } else {
                // Reused chips may still hold a listener from an earlier bind, so it is cleared
                // here.
                tvTitle.setOnClickListener(null)
            }
        } else {
            // 选中 item
            tvTitle.setOnClickListener {
                selectedTopicListener.invoke(item)
                // The stats event uses a 1-based position, so index 0 is tracked as 推荐话题1.
                StatsHub.get().track("推荐话题${index + 1}")
            }
        }
    }

    /**
     * 创建新 Item View
     */
    private fun createTopicItemView(item: TopicItem,
                                    isActivated: Boolean, editable: Boolean,
                                    index: Int): View {
        val text = TextView(context).apply {
            // Full parent height lets the text center vertically within the chip.
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            gravity = Gravity.CENTER
            includeFontPadding = false
        }
        val ivDelete = ImageView(context).apply {
            layoutParams = LinearLayout.LayoutParams(DimenUtils.dp(16f), ViewGroup.LayoutParams.MATCH_PARENT)
            setPadding(DimenUtils.dp(4f), 0, 0, 0)
            setImageResource(R.drawable.icon_topic_close)
            // 删除话题 item
            setOnClickListener { deleteTopicListener.invoke() }
        }
        val containerView = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                rightMargin = DimenUtils.dp(8f)
            }
            gravity = Gravity.CENTER
            setPadding(DimenUtils.dp(8f), 0, DimenUtils.dp(8f), 0)
            apply(radius(DimenUtils.dp(14f)).and(solid(ContextCompat.getColor(context, R.color.fillActive))))
            addView(text)
            addView(ivDelete)
        }
        // New chips use the same binding as reused ones, so both look and act alike.
        bindTopicItem(item, isActivated, editable, index, text, ivDelete)
        return containerView
    }
}
