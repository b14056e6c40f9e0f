/*
 * Finds the hosting activity by unwrapping the view's context one ContextWrapper layer at a time
 * until a layer is an Activity. It returns null when the chain ends first.
 */
package app.lib.common.base.ext

import android.app.Activity
import android.content.ContextWrapper
import android.view.View

/** The activity a view is shown in, if any. */
fun View.findActivity(): Activity? {
    var context = context
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    return null
}
