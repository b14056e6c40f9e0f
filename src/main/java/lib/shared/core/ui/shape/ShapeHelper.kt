/*
 * Builds a small corner-and-color value in a chain, corner(r).fill(solid(c)). applyBackground
 * turns it into a fresh GradientDrawable and sets it as the view's background.
 */
package lib.shared.core.ui.shape

import android.graphics.drawable.GradientDrawable
import android.view.View

/** Rounded backgrounds drawn in code. */
object ShapeHelper {
    /**
     * Immutable. fill returns a new Shape with the same radius. color defaults to 0, which as ARGB
     * is fully transparent.
     */
    class Shape(val radius: Int, val color: Int = 0) {
        fun fill(fill: Fill) = Shape(radius, fill.color)
    }

    class Fill(val color: Int)

    fun corner(radius: Int) = Shape(radius)

    fun solid(color: Int) = Fill(color)

    fun applyBackground(view: View, shape: Shape) {
        view.background = GradientDrawable().apply {
            // The radius is used in pixels exactly as given; nothing here converts from dp.
            cornerRadius = shape.radius.toFloat()
            setColor(shape.color)
        }
    }
}
