/*
 * Inflates the privacy dialog's layout and looks up its title, content and two button views once,
 * handing them out as typed properties.
 */
package app.client.base.ui.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.talvavia.ivy.R

/** View binding of layout/dialog_privacy. */
class DialogPrivacyBinding(val root: View, val title: TextView, val content: TextView, val confirm: TextView, val cancel: TextView) {
    companion object {
        fun inflate(inflater: LayoutInflater): DialogPrivacyBinding {
            // With no parent, the inflater creates no layout params for the root, so its layout_
            // attributes are dropped.
            val root = inflater.inflate(R.layout.dialog_privacy, null, false)
            return DialogPrivacyBinding(root, root.findViewById(R.id.title), root.findViewById(R.id.content),
                root.findViewById(R.id.confirm), root.findViewById(R.id.cancel))
        }
    }
}
