/*
 * Finds the share, comment and like controls of the viewer's option bar inside a view that is
 * already inflated. Each control is a clickable layout with an icon and a text.
 */
package lib.shared.core.resource.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talvavia.ivy.R

/** View binding of layout/layout_image_viewer_option (included in the viewer's layout). */
class LayoutImageViewerOptionBinding(val root: View) {
    /**
     * All lookups run once, when the binding is built. Every id must exist under root, since each
     * field is declared non-null.
     */
    val shareLayout: View = root.findViewById(R.id.share_layout)
    val shareIcon: ImageView = root.findViewById(R.id.share_icon)
    val shareText: TextView = root.findViewById(R.id.share_text)
    val commentLayout: View = root.findViewById(R.id.comment_layout)
    val commentIcon: ImageView = root.findViewById(R.id.comment_icon)
    val commentCount: TextView = root.findViewById(R.id.comment_count)
    val likeLayout: View = root.findViewById(R.id.like_layout)
    val likeIcon: ImageView = root.findViewById(R.id.like_icon)
    val likeCount: TextView = root.findViewById(R.id.like_count)

    companion object {
        // bind does no inflating; the view passed in must already contain the option bar's
        // children.
        fun bind(view: View) = LayoutImageViewerOptionBinding(view)
    }
}
