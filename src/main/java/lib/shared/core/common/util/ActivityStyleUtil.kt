/*
 * Hides the support action bar only for an AppCompatActivity that has one; every activity gets
 * black status and navigation bar colors.
 */
package lib.shared.core.common.util

import android.app.Activity
import android.graphics.Color
import androidx.appcompat.app.AppCompatActivity

/** A full-screen viewer's style: no action bar, black bars. */
object ActivityStyleUtil {
    fun apply(activity: Activity) {
        (activity as? AppCompatActivity)?.supportActionBar?.hide()
        activity.window.statusBarColor = Color.BLACK
        activity.window.navigationBarColor = Color.BLACK
    }
}
