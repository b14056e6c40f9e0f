package app.shared.base.ui.style

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View

/** Rounded backgrounds for views: a corner radius and a fill. */
object ViewStyler {
    class Builder(private val radius: Float) {
        internal val drawable = GradientDrawable().apply { cornerRadius = radius }

        fun background(fill: (GradientDrawable) -> Unit): Builder = apply { fill(drawable) }
    }

    @JvmStatic
    fun builder(radius: Float) = Builder(radius)

    @JvmStatic
    fun gradient(orientation: GradientDrawable.Orientation, from: String, to: String): (GradientDrawable) -> Unit = {
        it.orientation = orientation
        it.colors = intArrayOf(Color.parseColor(from), Color.parseColor(to))
    }

    @JvmStatic
    fun solidColor(color: String): (GradientDrawable) -> Unit = { it.setColor(Color.parseColor(color)) }

    @JvmStatic
    fun apply(view: View, builder: Builder) {
        view.background = builder.drawable
    }
}
