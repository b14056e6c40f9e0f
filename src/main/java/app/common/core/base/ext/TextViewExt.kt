/*
 * Resolves a colour resource with the view's own context before setting it as the text colour.
 */
package app.common.core.base.ext

import android.widget.TextView
import androidx.core.content.ContextCompat

fun TextView.setTextColorRes(res: Int) {
    setTextColor(ContextCompat.getColor(context, res))
}
