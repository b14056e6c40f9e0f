/*
 * Tells whether an activity can still be used. isValid rejects a null, finishing or destroyed
 * activity, and isStateSaved is true once a FragmentActivity's fragment manager has saved its
 * state.
 */
package app.lib.common.base.util

import android.app.Activity
import androidx.fragment.app.FragmentActivity

object ActivityChecker {
    fun isValid(activity: Activity?): Boolean = activity != null && !activity.isFinishing && !activity.isDestroyed

    fun isStateSaved(activity: Activity): Boolean = (activity as? FragmentActivity)?.supportFragmentManager?.isStateSaved == true
}
