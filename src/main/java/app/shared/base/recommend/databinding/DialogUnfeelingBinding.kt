/*
 * Inflates layout dialog_unfeeling and hands the constructor its reason field, count and sure
 * texts, and close view. Each is looked up by id once, at inflation.
 */
package app.shared.base.recommend.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.talvavia.ivy.R

/** View binding of layout/dialog_unfeeling. */
class DialogUnfeelingBinding(val root: View, val reason: EditText, val count: TextView, val sure: TextView, val close: View) {
    companion object {
        fun inflate(inflater: LayoutInflater): DialogUnfeelingBinding {
            // No parent is given, so the root's layout params from the XML are not applied until
            // the view is added to a container.
            val root = inflater.inflate(R.layout.dialog_unfeeling, null, false)
            return DialogUnfeelingBinding(root, root.findViewById(R.id.reason), root.findViewById(R.id.count),
                root.findViewById(R.id.sure), root.findViewById(R.id.close))
        }
    }
}
