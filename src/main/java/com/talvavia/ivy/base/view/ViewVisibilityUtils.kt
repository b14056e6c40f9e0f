/*
 * Small view helpers. show and hide switch between visible and gone, so a hidden view gives up its
 * space. The others set text colour and rounded backgrounds from resources, and widen a view's
 * touch area.
 */
package com.talvavia.ivy.base.view

import android.graphics.drawable.GradientDrawable
import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat

object ViewVisibilityUtils {
    @JvmStatic
    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    @JvmStatic
    fun hide(view: View) {
        view.visibility = View.GONE
    }

    /** A pay button's look: rounded background of one colour. */
    @JvmStatic
    fun setTextStyle(view: View, radiusRes: Int, colorRes: Int) {
        setRoundBackground(view, radiusRes, colorRes)
    }

    @JvmStatic
    fun setTextColorRes(view: TextView, colorRes: Int) {
        view.setTextColor(ContextCompat.getColor(view.context, colorRes))
    }

    /** Widens a small view's touch area by 12dp on each side, through its parent's TouchDelegate. */
    @JvmStatic
    fun expandTouchArea(view: View) {
        val parent = view.parent as View
        // Posting waits until layout, when the hit rect is known. A parent holds only one
        // delegate, so expanding a second child replaces the first. The parent must be a View, or
        // the cast throws. At density 3 the area grows by 36 px per side.
        parent.post {
            val area = Rect()
            view.getHitRect(area)
            val extra = (12 * view.resources.displayMetrics.density).toInt()
            area.inset(-extra, -extra)
            parent.touchDelegate = TouchDelegate(area, view)
        }
    }

    /** A rounded background of one colour. */
    @JvmStatic
    fun setRoundBackground(view: View, radiusRes: Int, colorRes: Int) {
        view.background = GradientDrawable().apply {
            cornerRadius = view.resources.getDimension(radiusRes)
            setColor(ContextCompat.getColor(view.context, colorRes))
        }
    }
}
