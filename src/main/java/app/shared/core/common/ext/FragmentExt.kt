/*
 * Reads a dimension in whole pixels from the fragment's resources, which throws if the fragment is
 * not attached.
 */
package app.shared.core.common.ext

import androidx.fragment.app.Fragment

fun Fragment.dimenPx(res: Int): Int = resources.getDimensionPixelSize(res)
