/*
 * Inflates layout loading_dialog with no parent. It finds the loading_message text view once and
 * keeps it as loadingHint, so the hint can be changed without another lookup.
 */
package app.shared.core.common.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.talvavia.ivy.R

/** View binding of layout/loading_dialog. */
class LoadingDialogBinding(val root: View, val loadingHint: TextView) {
    companion object {
        fun inflate(inflater: LayoutInflater): LoadingDialogBinding {
            val root = inflater.inflate(R.layout.loading_dialog, null, false)
            return LoadingDialogBinding(root, root.findViewById(R.id.loading_message))
        }
    }
}
