/*
 * Exposes colour and dimension resource ids under the names that code uses for them.
 */
package app.shared.base.res

import com.talvavia.ivy.R

/** Colour resources by name. */
object ColorRes {
    val white = R.color.white
    val color_FFE1B4 = R.color.color_FFE1B4
}

/** Size resources for icons and corners by name. */
object IconRes {
    val ios24 = R.dimen.ios24
}
