/*
 * Builds GradientDrawable backgrounds in two ways. corner gives a Style that fill colours, and
 * builder gives a Builder whose background takes a Fill of one colour or of two for a gradient.
 * setBackground, apply and applyBorder then hand the finished drawable to a view.
 */
package app.shared.base.ui.style

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View

/** Backgrounds drawn in code: rounded corners filled with a colour or a gradient, and borders. */
object ViewStyler {
    /** A shape with the corner radius in pixels. */
    fun corner(radius: Int): Style = Style().apply { drawable.cornerRadius = radius.toFloat() }

    fun colorOf(color: Int): Int = color

    fun setBackground(view: View, style: Style) {
        // The view holds this same drawable, so filling the Style again later changes the
        // background it already shows.
        view.background = style.drawable
    }

    /** An oval outline of the given width and colour. */
    fun borderDrawable(width: Int, color: Int): Drawable = GradientDrawable().apply {
        shape = GradientDrawable.OVAL
        setStroke(width, color)
    }

    fun applyBorder(view: View, border: Drawable) {
        view.background = border
    }

    class Style {
        /**
         * One drawable per Style, changed in place by every call on it.
         */
        val drawable = GradientDrawable()

        fun fill(color: Int): Style = apply { drawable.setColor(color) }
    }

    /** A solid colour or a gradient. */
    class Fill(val colors: IntArray, val orientation: GradientDrawable.Orientation = GradientDrawable.Orientation.LEFT_RIGHT)

    /**
     * A builder may set its background more than once; the last fill wins.
     */
    class Builder(radius: Float) {
        internal val drawable = GradientDrawable().apply { cornerRadius = radius }

        fun background(fill: Fill): Builder = apply {
            drawable.orientation = fill.orientation
            // A single colour is set as a solid fill, since a gradient takes at least two colours.
            // For example, solidColor(color) gives one entry and a solid fill, while gradient
            // gives two entries spread along the orientation.
            if (fill.colors.size == 1) drawable.setColor(fill.colors[0]) else drawable.colors = fill.colors
        }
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
        // Hands over the builder's own drawable, so applying one builder to two views makes them
        // share a single drawable.
        view.background = builder.drawable
    }
}
