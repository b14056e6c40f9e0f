package shared.core.app.common.util

import androidx.fragment.app.Fragment

object DisplayUtils {
    @JvmStatic
    fun dp(fragment: Fragment, dp: Float): Int = (dp * fragment.resources.displayMetrics.density + 0.5f).toInt()
}
