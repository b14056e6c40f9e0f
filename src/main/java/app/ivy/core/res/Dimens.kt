/*
 * Exposes the dimension resource id ios7 under that name for callers.
 */
package app.ivy.core.res

import com.talvavia.ivy.R

/** Size resources by name. */
object Dimens {
    val ios7 = R.dimen.ios7
}
