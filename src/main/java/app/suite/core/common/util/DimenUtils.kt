package app.suite.core.common.util

import android.content.Context
import androidx.fragment.app.Fragment

object DimenUtils {
    @JvmStatic
    fun dp(fragment: Fragment, dp: Float): Int = (dp * fragment.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun getDimen(context: Context, res: Int): Int = context.resources.getDimensionPixelSize(res)

    @JvmStatic
    fun dimen(context: Context, res: Int): Float = context.resources.getDimension(res)
}
