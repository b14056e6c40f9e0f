/*
 * Each part is a function applied to a new GradientDrawable. plus concatenates the part lists, so
 * later parts win; for example, corners(8) + solid(c) gives a filled shape with 8 px corners.
 * build makes a fresh drawable on every call.
 */
package com.app.base.ui.shape

import android.graphics.drawable.GradientDrawable
import android.view.View

/** A background shape built from parts: corners + solid fill. */
class Shape(private val parts: List<(GradientDrawable) -> Unit>) {
    operator fun plus(other: Shape) = Shape(parts + other.parts)

    fun build() = GradientDrawable().also { drawable -> parts.forEach { it(drawable) } }
}

fun corners(radius: Int) = Shape(listOf { it.cornerRadius = radius.toFloat() })

fun solid(color: Int) = Shape(listOf { it.setColor(color) })

fun View.setShapeBackground(shape: Shape) {
    background = shape.build()
}
