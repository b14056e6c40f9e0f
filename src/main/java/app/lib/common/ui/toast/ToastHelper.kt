/*
 * Hands the text straight to Toast2 to show it.
 */
package app.lib.common.ui.toast

import com.talvavia.ivy.widget.toast.Toast2

object ToastHelper {
    fun show(text: String) {
        Toast2.show(text)
    }
}
