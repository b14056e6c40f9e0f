/*
 * Inflates head_icon_view, whose root must be a ShapeableImageView, and wraps it. Inflating with
 * attach false and then calling addView means the cast applies to the inflated root itself;
 * inflating attached would return the parent instead.
 */
package app.core.common.base.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import com.google.android.material.imageview.ShapeableImageView
import com.talvavia.ivy.R

/** View binding of layout/head_icon_view. */
class HeadIconViewBinding(val root: ShapeableImageView) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean): HeadIconViewBinding {
            val root = inflater.inflate(R.layout.head_icon_view, parent, false) as ShapeableImageView
            if (attachToParent) parent.addView(root)
            return HeadIconViewBinding(root)
        }
    }
}
