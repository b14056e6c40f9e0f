/*
 * Tells whether an activity reference is non-null and the activity is neither finishing nor
 * destroyed.
 */
package app.shared.kit.ui.lifecycle

import android.app.Activity

object ActivityUtil {
    /** Whether the activity is there and neither finishing nor destroyed. */
    @JvmStatic
    fun isAlive(activity: Activity?) = activity != null && !activity.isFinishing && !activity.isDestroyed
}
