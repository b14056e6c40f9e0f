/*
 * Small view helpers that forward to DisplayUtils, ViewVisibilityUtils or the platform.
 */
package app.common.core.base.ext

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.talvavia.ivy.base.view.ViewVisibilityUtils
import shared.common.core.util.screen.DisplayUtils

fun Fragment.dpToPx(dp: Float): Int = DisplayUtils.dp(this, dp)

fun View.expandTouchArea() {
    ViewVisibilityUtils.expandTouchArea(this)
}

fun ImageView.loadImage(res: Int) {
    setImageResource(res)
}

/** A pay button's look: rounded background of one colour. */
fun TextView.setTextSizeAndColor(radiusRes: Int, colorRes: Int) {
    // Forwards the corner-radius and colour resource ids to ViewVisibilityUtils.setTextStyle.
    ViewVisibilityUtils.setTextStyle(this, radiusRes, colorRes)
}
