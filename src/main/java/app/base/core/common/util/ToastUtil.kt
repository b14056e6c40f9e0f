/*
 * Gives Java and Kotlin callers one static call that passes the text to Toast2.show.
 */
package app.base.core.common.util

import com.talvavia.ivy.widget.toast.Toast2

object ToastUtil {
    @JvmStatic
    fun show(text: String) {
        Toast2.show(text)
    }
}
