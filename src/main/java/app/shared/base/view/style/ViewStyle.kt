/*
 * Composes a background from steps. radius, solid and stroke each wrap one change to a
 * GradientDrawable, and and joins two styles while keeping the order of their steps. toDrawable
 * replays the steps on a new drawable each time.
 */
package app.shared.base.view.style

import android.graphics.drawable.GradientDrawable
import android.view.View

/** A background made of a corner radius, a fill and a stroke, joined with [and]. */
class ViewStyle(private val parts: List<(GradientDrawable) -> Unit>) {
    fun and(other: ViewStyle) = ViewStyle(parts + other.parts)

    /**
     * Steps run in list order, so in radius(8) and solid(a) and solid(b), the later colour b is
     * the one kept.
     */
    fun toDrawable() = GradientDrawable().also { drawable -> parts.forEach { it(drawable) } }
}

fun radius(radius: Int) = ViewStyle(listOf { it.cornerRadius = radius.toFloat() })

fun solid(color: Int) = ViewStyle(listOf { it.setColor(color) })

fun stroke(width: Int, color: Int) = ViewStyle(listOf { it.setStroke(width, color) })

fun View.apply(style: ViewStyle) {
    background = style.toDrawable()
}
