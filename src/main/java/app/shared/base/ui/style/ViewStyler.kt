package app.shared.base.ui.style

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View

/** Rounded backgrounds for views: a corner radius, a fill and a border. */
object ViewStyler {
    /** A solid colour or a gradient. */
    class Fill(val colors: IntArray, val orientation: GradientDrawable.Orientation = GradientDrawable.Orientation.LEFT_RIGHT)

    class Builder(radius: Float) {
        internal val drawable = GradientDrawable().apply { cornerRadius = radius }

        fun background(fill: Fill): Builder = apply {
            drawable.orientation = fill.orientation
            if (fill.colors.size == 1) drawable.setColor(fill.colors[0]) else drawable.colors = fill.colors
        }

        fun stroke(fill: Fill): Builder = apply { drawable.setStroke(1, fill.colors[0]) }
    }

    @JvmStatic
    fun builder(radius: Float) = Builder(radius)

    @JvmStatic
    fun gradient(orientation: GradientDrawable.Orientation, from: String, to: String) =
        Fill(intArrayOf(Color.parseColor(from), Color.parseColor(to)), orientation)

    @JvmStatic
    fun solidColor(color: String) = Fill(intArrayOf(Color.parseColor(color)))

    @JvmStatic
    fun solidColor(color: Int) = Fill(intArrayOf(color))

    @JvmStatic
    fun apply(view: View, builder: Builder) {
        view.background = builder.drawable
    }
}
