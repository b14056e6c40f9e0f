/*
 * Hand-written view binding for the image viewer screen. Inflating looks up each child view once
 * by id and keeps it in a field for the caller.
 */
package lib.shared.core.resource.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.talvavia.ivy.R
import com.talvavia.ivy.common_biz.preview.view.CommentView

/** View binding of layout/activity_image_viewer. */
class ActivityImageViewerBinding(val root: View) {
    /**
     * Each field has a non-null type, so an id missing from the layout makes construction fail
     * rather than leaving a null field.
     */
    val viewPager: ViewPager2 = root.findViewById(R.id.view_pager)
    val indicator: TextView = root.findViewById(R.id.indicator)
    val btnBack: View = root.findViewById(R.id.btn_back)
    val editHint: TextView = root.findViewById(R.id.edit_hint)
    val commentView: CommentView = root.findViewById(R.id.comment_view)

    companion object {
        // The layout is inflated with a null parent and not attached; the caller must put root
        // into a window or parent itself.
        fun inflate(inflater: LayoutInflater) = ActivityImageViewerBinding(inflater.inflate(R.layout.activity_image_viewer, null, false))
    }
}
