package com.talvavia.ivy.base.view

import android.graphics.drawable.GradientDrawable
import android.view.View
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

    /** A rounded background of one colour. */
    @JvmStatic
    fun setRoundBackground(view: View, radiusRes: Int, colorRes: Int) {
        view.background = GradientDrawable().apply {
            cornerRadius = view.resources.getDimension(radiusRes)
            setColor(ContextCompat.getColor(view.context, colorRes))
        }
    }
}
