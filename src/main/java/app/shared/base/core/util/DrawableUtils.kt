/*
 * Returns the dimension as a float in pixels, scaled for the display and not rounded.
 */
package app.shared.base.core.util

import android.content.Context

/** Reads a corner size for a drawable. */
object DrawableUtils {
    @JvmStatic
    fun load(context: Context, dimenRes: Int): Float = context.resources.getDimension(dimenRes)
}
