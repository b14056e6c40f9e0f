/*
 * Looks up the comment bar's input, state icon, emoji container and submit text by id once, when
 * the binding is made. bind only wraps an already inflated view.
 */
package app.lib.common.res.databinding

import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.talvavia.ivy.R

/** View binding of layout/moment_comment_view. */
class MomentCommentViewBinding(val root: View) {
    /**
     * The properties are declared non-null, so a missing id makes construction fail with an
     * exception.
     */
    val editContent: EditText = root.findViewById(R.id.edit_content)
    val ivState: ImageView = root.findViewById(R.id.iv_state)
    val emojiContainer: FrameLayout = root.findViewById(R.id.emoji_container)
    val tvSubmit: TextView = root.findViewById(R.id.tv_submit)

    companion object {
        fun bind(view: View) = MomentCommentViewBinding(view)
    }
}
