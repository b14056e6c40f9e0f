/*
 * Pixel-size helpers for contexts and views, and bg, which gives a view a new rounded background
 * from a radius resource and a colour resource.
 */
package app.shared.core.common.ext

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.core.content.ContextCompat

/** The dimension resource in whole pixels. */
fun Context.dimenPx(res: Int): Int = resources.getDimensionPixelSize(res)

/**
 * getDimensionPixelSize rounds to whole pixels and gives at least 1 for a non-zero size.
 */
fun View.dimenPx(res: Int): Int = resources.getDimensionPixelSize(res)

/** A rounded background: the corner radius and fill colour from their resources. */
fun View.bg(radiusRes: Int, colorRes: Int) {
    background = GradientDrawable().apply {
        // The radius goes through the same whole-pixel rounding before it becomes a float.
        cornerRadius = dimenPx(radiusRes).toFloat()
        setColor(ContextCompat.getColor(context, colorRes))
    }
}
