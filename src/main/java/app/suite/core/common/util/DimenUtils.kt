/*
 * Converts sizes to pixels. dp delegates to DisplayUtils, getDimen turns a dimension resource into
 * whole pixels, and dimen keeps the fraction.
 */
package app.suite.core.common.util

import android.content.Context
import androidx.fragment.app.Fragment
import shared.common.core.util.screen.DisplayUtils

object DimenUtils {
    @JvmStatic
    fun dp(fragment: Fragment, dp: Float): Int = DisplayUtils.dp(fragment, dp)

    @JvmStatic
    fun getDimen(context: Context, res: Int): Int = context.resources.getDimensionPixelSize(res)

    @JvmStatic
    fun dimen(context: Context, res: Int): Float = context.resources.getDimension(res)
}
