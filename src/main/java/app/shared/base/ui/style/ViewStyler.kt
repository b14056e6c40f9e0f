package app.shared.base.ui.style

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View

/** Backgrounds drawn in code: rounded corners filled with a colour, and outlines. */
object ViewStyler {
    /** A shape with the corner radius in pixels. */
    fun corner(radius: Int): Style = Style().apply { drawable.cornerRadius = radius.toFloat() }

    fun colorOf(color: Int): Int = color

    fun setBackground(view: View, style: Style) {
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
        val drawable = GradientDrawable()

        fun fill(color: Int): Style = apply { drawable.setColor(color) }
    }
}
