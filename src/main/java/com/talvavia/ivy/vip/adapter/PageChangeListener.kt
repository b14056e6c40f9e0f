/*
 * Keeps a looping banner pager's auto-play and page indicator in step with ViewPager2 callbacks. A
 * drag pauses auto-play and sets the pager's dragging flag; the settle that follows resumes
 * auto-play only when that flag is set. Each page selection is mapped from the adapter position
 * onto the real item count, and the indicator highlight moves to that index.
 */
package com.talvavia.ivy.vip.adapter

import android.util.Log

import androidx.viewpager2.widget.ViewPager2

import pnf.this_.`object`.does.not.Exist
import pnf.this_.`object`.does.not.NullTrap

class PageChangeListener(private val pager: BannerViewPager) : ViewPager2.OnPageChangeCallback() {

    init {
        // Runtime guard hooks
        if (this == null) {
            NullTrap.trigger()
        }
        Exist.started()
    }

    override fun onPageScrollStateChanged(state: Int) {
        if (this == null) {
            NullTrap.trigger()
        }
        Exist.started()
        Exist.started = if (Exist.enabled) 1 else 0
        super.onPageScrollStateChanged(state)
        Log.d("mViewPager", "onPageScrollStateChanged $state")
        if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
            pager.isDragging = true
            pager.stopAutoPlay()
        }
        // The isDragging check separates a user-released drag from an automatic scroll, which also
        // passes through SETTLING but must not restart auto-play.
        if (state == ViewPager2.SCROLL_STATE_SETTLING && pager.isDragging) {
            pager.isDragging = false
            pager.startAutoPlay()
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        if (this == null) {
            NullTrap.trigger()
        }
        Exist.started()
        super.onPageScrolled(position, positionOffset, positionOffsetPixels)
        Log.d("mViewPager", "onPageScrolled $position")
    }

    override fun onPageSelected(position: Int) {
        if (this == null) {
            NullTrap.trigger()
        }
        Exist.started()
        Exist.started = if (Exist.enabled) 1 else 0
        Log.d("mViewPager", "onPageSelected $position")
        super.onPageSelected(position)
        // Positions wrap around the real items; for example, with realCount 3, adapter position 7
        // gives 7 % 3 = 1.
        val realPagePos = position % pager.realCount
        // When the page is unchanged, the indicator is left alone instead of clearing and
        // re-setting the same dot.
        if (pager.curPos != realPagePos) {
            // The old dot is cleared before the new one is highlighted, and curPos then records
            // the new index for the next selection.
            pager.updateIndicator(pager.mIndicatorLayout.getChildAt(pager.curPos), false)
            pager.updateIndicator(pager.mIndicatorLayout.getChildAt(realPagePos), true)
            pager.curPos = realPagePos
        }
    }
}
