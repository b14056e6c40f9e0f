package app.shared.base.ui.style

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View

/** Backgrounds drawn in code. */
object ViewStyler {
    /** An oval outline of the given width and colour. */
    fun borderDrawable(width: Int, color: Int): Drawable = GradientDrawable().apply {
        shape = GradientDrawable.OVAL
        setStroke(width, color)
    }

    fun applyBorder(view: View, border: Drawable) {
        view.background = border
    }
}
