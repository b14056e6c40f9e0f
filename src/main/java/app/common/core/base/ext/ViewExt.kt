package app.common.core.base.ext

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.talvavia.ivy.base.view.ViewVisibilityUtils

fun Fragment.dpToPx(dp: Float): Int = (dp * resources.displayMetrics.density + 0.5f).toInt()

fun View.expandTouchArea() {
    ViewVisibilityUtils.expandTouchArea(this)
}

fun ImageView.loadImage(res: Int) {
    setImageResource(res)
}

/** A pay button's look: rounded background of one colour. */
fun TextView.setTextSizeAndColor(radiusRes: Int, colorRes: Int) {
    ViewVisibilityUtils.setTextStyle(this, radiusRes, colorRes)
}
