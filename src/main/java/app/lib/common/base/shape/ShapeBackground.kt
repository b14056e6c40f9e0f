/*
 * Builds a rounded GradientDrawable in steps. roundCorner starts a spec with a radius, fill
 * returns a new spec that carries the colour, and setShapeBackground gives the view a new drawable
 * made from the spec.
 */
package app.lib.common.base.shape

import android.graphics.drawable.GradientDrawable
import android.view.View

/** A rounded background: corners, then a fill. */
class ShapeSpec(private val radius: Int, private val color: Int? = null) {
    fun fill(fill: SolidFill) = ShapeSpec(radius, fill.color)

    fun toDrawable() = GradientDrawable().also { drawable ->
        drawable.cornerRadius = radius.toFloat()
        // Without a fill, no colour is set and the drawable keeps its default.
        color?.let { drawable.setColor(it) }
    }
}

class SolidFill(val color: Int)

fun roundCorner(radius: Int) = ShapeSpec(radius)

fun solidColor(color: Int) = SolidFill(color)

fun View.setShapeBackground(shape: ShapeSpec) {
    background = shape.toDrawable()
}
