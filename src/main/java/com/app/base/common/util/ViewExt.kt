/*
 * Converts dp to pixels, rounding half up. dp2px uses the system density, while dip uses the
 * density of the view's resources.
 */
package com.app.base.common.util

import android.content.res.Resources
import android.view.View
import android.widget.ImageView

/** Pixels for a size in dp. */
object SizeUtils {
    @JvmStatic
    fun dp2px(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}

fun View.dip(dp: Float): Int = (dp * resources.displayMetrics.density + 0.5f).toInt()

fun ImageView.setImage(res: Int) {
    setImageResource(res)
}
