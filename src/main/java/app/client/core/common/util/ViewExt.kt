/*
 * Visibility shortcuts (gone and hide both set GONE) and a dp conversion with the system density
 * that truncates: 10.5 dp at density 1.5 gives 15.
 */
package app.client.core.common.util

import android.content.res.Resources
import android.view.View

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

/** Density-independent pixels in whole pixels. */
fun dpToPx(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()
