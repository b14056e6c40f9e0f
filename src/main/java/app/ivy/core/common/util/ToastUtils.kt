/*
 * Shows short messages through Toast2, either the text as given or a string resource looked up
 * through the application.
 */
package app.ivy.core.common.util

import com.talvavia.ivy.app.IvyApplication
import com.talvavia.ivy.widget.toast.Toast2

object ToastUtils {
    @JvmStatic
    fun show(text: String) {
        Toast2.show(text)
    }

    fun show(resId: Int) {
        Toast2.show(IvyApplication.getInstance().getString(resId))
    }
}
