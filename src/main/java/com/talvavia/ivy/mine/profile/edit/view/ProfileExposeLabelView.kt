/*
 * Shows an exposure badge holding either a countdown bar or a red dot, and hides itself when
 * neither applies. updateExposeView compares the ExposureRepository window with TimeManager's
 * clock, and the dot also depends on SpUtils flags, one of which shouldShowIntro sets itself.
 */
package com.talvavia.ivy.mine.profile.edit.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import lib.app.core.common.repo.ExposureRepository
import lib.app.core.common.rule.ExposeRules
import lib.app.core.common.storage.SpUtils
import lib.app.core.common.view.ViewVisibilityUtils
import lib.app.core.res.R
import lib.app.core.res.databinding.ExposeLabelBinding
import lib.app.core.util.time.TimeManager

class ProfileExposeLabelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding = ExposeLabelBinding.bind(View.inflate(context, R.layout.ten_expose_label, this))

    fun updateExposeView() {
        ViewVisibilityUtils.hide(binding.exposeProgress)
        ViewVisibilityUtils.hide(binding.redDot)
        val vm = ExposureRepository.instance.exposureInfo
        val startTime = vm.startTime
        val endTime = vm.endTime
        val nowTimeMills = TimeManager.currentTimeMillis()
        var visible = false
        var redDotVisible = false
        if (endTime > 0) {
            // Times are in seconds, so only the millis clock is divided: start 1000, end 4600, now
            // 3400000 ms leaves 1200 s and a fill scale of 1200/3600 ≈ 0.33.
            val endTimeMills = endTime - nowTimeMills / 1000
            if (endTimeMills > 0) {
                visible = true
                ViewVisibilityUtils.show(binding.exposeProgress)
                val progress = endTimeMills.toFloat() / (endTime - startTime)
                binding.exposeFill.scaleX = progress
            } else {
                // After expiry the dot shows until a flag keyed by this endTime is true, so each
                // window has its own flag.
                val exposureTimeMills = ("HAS_SHOW_EXPOSURE_REPORT$endTime")
                if (!SpUtils.getBoolean(exposureTimeMills, false)) {
                    visible = true
                    redDotVisible = true
                    ViewVisibilityUtils.show(binding.redDot)
                }
            }
        }
        // When the expiry dot already shows, shouldShowIntro is not called and cannot set its
        // flag.
        if (!redDotVisible) {
            if (shouldShowIntro()) {
                visible = true
                ViewVisibilityUtils.show(binding.redDot)
            }
        }
        binding.root.visibility = if (visible) View.VISIBLE else View.GONE
        postInvalidate()
    }

    /**
     * While exposure is active this returns the stored flag. While inactive it returns false and
     * sets the flag, so the dot can appear in a later active period.
     */
    private fun shouldShowIntro(): Boolean {
        val has = SpUtils.getBoolean("INTRO_TEN_TIMES_EXPOSURE", false)
        val tenExposure = ExposureRepository.instance.userInfo
        if (ExposeRules.isExposureActive(tenExposure)) {
            return has
        }
        if (!has) {
            SpUtils.putBoolean("INTRO_TEN_TIMES_EXPOSURE", true)
        }
        return false
    }
}
