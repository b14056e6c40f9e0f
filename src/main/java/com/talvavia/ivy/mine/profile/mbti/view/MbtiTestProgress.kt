/*
 * Shows quiz progress as a zero-padded step number next to the total step count, above a bar whose
 * fill grows with the current step. The constructor styles the number badge and the bar track and
 * fill, then draws the starting step. Each setProgress call rebuilds the number text and resizes
 * the fill width.
 */
package com.talvavia.ivy.mine.profile.mbti.view

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import lib.base.app.common.util.toPx
import lib.base.app.feature.mbti.MbtiTestSteps
import lib.base.app.res.ColorRes
import lib.base.app.res.DimenRes
import lib.base.app.res.LayoutRes
import lib.base.app.res.databinding.ItemMbtiTestProgressBinding
import lib.base.app.ui.shape.applyStyle
import lib.base.app.ui.shape.borderStyle
import lib.base.app.ui.shape.cornerStyle
import lib.base.app.ui.shape.solidFill
import lib.base.app.ui.text.span.ClickableText

class MbtiTestProgress : FrameLayout {
    /**
     * The step count is read once, when the view is constructed.
     */
    val stepCount = MbtiTestSteps.steps().size
    /**
     * The full bar width is the screen width in pixels, not the view's width, and it is read
     * lazily on first use.
     */
    private val progressMax: Int by lazy { context.resources.displayMetrics.widthPixels }

    private var progress = 1
    private val binding = ItemMbtiTestProgressBinding.bind(inflate(context, LayoutRes.item_mbti_test_progress, this))

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        // This can run here because the binding property has already been initialized.
        applyStyles()
    }

    fun applyStyles() {
        val indexStyle = cornerStyle(context.toPx(DimenRes.ios11))
            .plus(borderStyle(context.toPx(DimenRes.ios1), ContextCompat.getColor(context, ColorRes.color_14008D73)))
        binding.index.applyStyle(indexStyle)
        binding.progressTotal.applyStyle(cornerStyle(context.toPx(DimenRes.ios4)).plus(solidFill(ContextCompat.getColor(context, ColorRes.color_E6F7F5))))
        binding.progress.applyStyle((cornerStyle(context.toPx(DimenRes.ios4)).plus(solidFill(ContextCompat.getColor(context, ColorRes.color_11B89C)))))
        // The current step is reapplied so the number and bar match the new styling.
        setProgress(progress)
    }

    fun setProgress(progress: Int) {
        this.progress = progress
        // LinkMovementMethod is needed for the clickable span in the number text to receive taps.
        binding.index.movementMethod = LinkMovementMethod.getInstance()
        val indexText = ClickableText()
        // Steps below 10 are zero-padded: 3 becomes "03" and 12 stays "12". The click handler is
        // empty.
        indexText.append(if (this.progress < 10) "0" + this.progress else this.progress.toString()) { }
        indexText.append("$stepCount")
        binding.index.text = indexText.build()

        // The width is proportional to the step: step 3 of 12 on a 1080 px screen gives 3 × 1080 /
        // 12 = 270 px.
        val width = ((this.progress.toFloat() * progressMax.toFloat()) / stepCount)
        // This cast assumes the fill bar sits directly in a FrameLayout.
        val layoutParams = binding.progress.layoutParams as FrameLayout.LayoutParams
        layoutParams.width = width.toInt()
        binding.progress.layoutParams = layoutParams
    }
}
