/*
 * Shows a personality-type result as one scrolling card: the type name, four letters, description
 * lines and three lists of tagged items, then sets a bottom spacer. All content enters through
 * setMbtiResult, which writes the text fields and then rebuilds each tag list. Each tag list is
 * cleared before it is filled, so calling setMbtiResult again replaces the old tags instead of
 * adding to them. The constructor fixes styling and the top offset once, and getShareView exposes
 * only the inner result block.
 */
package com.talvavia.ivy.mine.profile.mbti.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import lib.base.app.common.model.mbti.MbtiResult
import lib.base.app.common.util.DimenUtils
import lib.base.app.common.util.toPx
import lib.base.app.res.ColorRes
import lib.base.app.res.DimenRes
import lib.base.app.res.LayoutRes
import lib.base.app.res.databinding.ItemMbtiDescBinding
import lib.base.app.res.databinding.ItemMbtiResultViewBinding
import lib.base.app.ui.shape.ViewStyle
import lib.base.app.ui.shape.applyStyle
import lib.base.app.ui.shape.borderStyle
import lib.base.app.ui.shape.cornerStyle
import lib.base.app.ui.shape.solidFill

class MbtiResultItemView : ConstraintLayout {
    /**
     * Inflating with this as parent attaches the layout to this view. The property initializer
     * runs before the constructor body, so the binding is ready when the constructor uses it.
     */
    private val binding = ItemMbtiResultViewBinding.bind(inflate(context, LayoutRes.item_mbti_result_view, this))

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        // 顶部电量条相关
        val layoutParams = binding.mbtiBaseResult.layoutParams as LayoutParams
        // The result block is pushed below the status bar plus 44 more units. With a 72 px status
        // bar and ios44 at 132 px, the margin is 204 px.
        layoutParams.topMargin = DimenUtils.statusBarHeight() + context.toPx(DimenRes.ios44)
        binding.mbtiBaseResult.layoutParams = layoutParams
        val descStyle: ViewStyle = cornerStyle(context.toPx(DimenRes.ios16))
            .plus(
                solidFill(ContextCompat.getColor(context, ColorRes.white))
            )
        // The description panel gets 16-unit rounded corners and a white fill.
        binding.mbtiResultDesc.applyStyle(descStyle)

    }

    /**
     * Returns only the mbtiBaseResult sub-view, not this whole layout, so the top margin set in
     * the constructor sits outside it.
     */
    fun getShareView(): View {
        return binding.mbtiBaseResult;
    }

    fun setMbtiResult(
        mbtiResult: MbtiResult,
        hideIntroBottomBg: Boolean = false,
        isUserCenter: Boolean = false
    ) {
        // The head is followed by a hyphen: a head of "X" becomes "X-", and the tail goes in a
        // separate view.
        binding.mbtiTypeHead.text = "${mbtiResult.typeHead()}-"
        binding.mbtiTypeTail.text = mbtiResult.typeTail()

        // Only indexes 0 to 3 are shown and extra letters are ignored. If there are fewer than
        // four letters, the remaining slots keep their earlier text.
        mbtiResult.letters().forEachIndexed { index, s ->
            when (index) {
                0 -> binding.mbtiLetter1.text = s
                1 -> binding.mbtiLetter2.text = s
                2 -> binding.mbtiLetter3.text = s
                3 -> binding.mbtiLetter4.text = s
            }
        }

        val letterInfo = StringBuilder()
        mbtiResult.personalityLines().forEachIndexed { index, s ->
            letterInfo.append(s)
            // Lines are joined with newlines, with no newline after the last one. An empty list
            // gives an empty description.
            letterInfo.append(if (index == mbtiResult.personalityLines().size - 1) "" else "\n")
        }
        binding.personalityDesc.text = letterInfo

        // These calls fill the three tag sections in order, and then the spacer height is set.
        setPersonalityInfo(mbtiResult)
        setFallInLove(mbtiResult)
        setMatchedInfo(mbtiResult)

        setBottomArea(isUserCenter)

        binding.mbtiIntroBottomBg.visibility = if (hideIntroBottomBg) GONE else VISIBLE
    }

    // 性格描述tags 布局
    private fun setPersonalityInfo(mbtiResult: MbtiResult) {
        binding.personalityTitle.text = "${mbtiResult.typeTail()}"
        // Clearing first means repeated calls rebuild the list instead of appending to it.
        binding.personalityTagContainer.removeAllViews()

        mbtiResult.personalityTags().forEachIndexed { index, tag ->
            val itemView: View = createDescItem(tag)
            binding.personalityTagContainer.addView(itemView)

            // The first tag has no top gap, and each later tag gets a 16-unit gap. addView gives
            // the item its container's default params, which this cast takes to be
            // LinearLayout.LayoutParams.
            if (index > 0) {
                val layoutParams = itemView.layoutParams as LinearLayout.LayoutParams
                layoutParams.topMargin = context.toPx(DimenRes.ios16)
                itemView.layoutParams = layoutParams
            }
        }
    }

    // 恋爱描述tags 布局
    private fun setFallInLove(mbtiResult: MbtiResult) {
        // The description text is cleared, so this section shows only its tags.
        binding.fallInLoveDesc.text = ""
        binding.fallInLoveTagContainer.removeAllViews()

        mbtiResult.fallInLoveTags().forEachIndexed { index, tag ->
            val itemView: View = createDescItem(tag)
            binding.fallInLoveTagContainer.addView(itemView)

            if (index > 0) {
                val layoutParams = itemView.layoutParams as LinearLayout.LayoutParams
                layoutParams.topMargin = context.toPx(DimenRes.ios16)
                itemView.layoutParams = layoutParams
            }
        }
    }

    // 最佳匹配
    private fun setMatchedInfo(mbtiResult: MbtiResult) {
        binding.matchedTitle.text = "你的最佳恋爱类型"
        binding.matchedSubtitle.text = "你的最佳伴侣是："
        val matchedInfo = StringBuilder()
        // The lines are joined the same way as the personality lines: newlines between them but
        // not after the last.
        mbtiResult.matchedLines().forEachIndexed { index, s ->
            matchedInfo.append(s)
            matchedInfo.append(if (index == mbtiResult.matchedLines().size - 1) "" else "\n")
        }
        binding.matchedDesc.text = matchedInfo
        binding.matchedTagContainer.removeAllViews()

        // Tags are spaced the same way as the personality tags.
        mbtiResult.matchedTags().forEachIndexed { index, tag ->
            val itemView: View = createDescItem(tag)
            binding.matchedTagContainer.addView(itemView)

            if (index > 0) {
                val layoutParams = itemView.layoutParams as LinearLayout.LayoutParams
                layoutParams.topMargin = context.toPx(DimenRes.ios16)
                itemView.layoutParams = layoutParams
            }
        }
    }

    /**
     * The bottom spacer is 180 units tall outside the user center and 34 units tall inside it.
     */
    private fun setBottomArea(isUserCenter: Boolean) {
        if (!isUserCenter) {
            val layoutParams = binding.space.layoutParams as LayoutParams
            layoutParams.height = context.toPx(DimenRes.ios180)
            binding.space.layoutParams = layoutParams
        } else {
            val layoutParams = binding.space.layoutParams as LayoutParams
            layoutParams.height = context.toPx(DimenRes.ios34)
            binding.space.layoutParams = layoutParams
        }
    }

    private fun createDescItem(text: String): View {
        // Inflating with a null parent leaves the item unattached, so the caller adds it to a
        // container.
        val itemBinding: ItemMbtiDescBinding = ItemMbtiDescBinding.bind(inflate(context, LayoutRes.item_mbti_desc, null))
        // The indicator has 4-unit corners, a fillWhite body and a 2-unit fillGreen06 border.
        val descStyle: ViewStyle = cornerStyle(context.toPx(DimenRes.ios4))
            .plus(solidFill(ContextCompat.getColor(context, ColorRes.fillWhite)))
            .plus(
                borderStyle(
                    context.toPx(DimenRes.ios2),
                    ContextCompat.getColor(context, ColorRes.fillGreen06)
                )
            )
        itemBinding.indicator.applyStyle(descStyle)
        itemBinding.desc.text = text
        return itemBinding.root
    }
}
