/*
 * Prefers the resource id at index, resolved through ContextCompat so that selector states are
 * kept. When there is no id (0, as for a raw colour value), it falls back to the TypedArray's own
 * colour list.
 */
package app.core.common.util.res.ext

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import androidx.core.content.ContextCompat

/** The colour list at index, from a colour resource (with its states) or a plain colour. */
fun TypedArray.getColorStateListCompat(context: Context, index: Int): ColorStateList? {
    val id = getResourceId(index, 0)
    return if (id != 0) ContextCompat.getColorStateList(context, id) else getColorStateList(index)
}
