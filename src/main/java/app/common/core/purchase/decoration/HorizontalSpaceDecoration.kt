/*
 * Sets right spacing only for items whose adapter position is below count - 1, so the last of
 * count items gets none. For example, with count 3, positions 0 and 1 get spacing and position 2
 * gets 0.
 */
package app.common.core.purchase.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Spacing after each card of a horizontal list but the last of count. */
class HorizontalSpaceDecoration(private val spacing: Int, private val count: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.right = if (parent.getChildAdapterPosition(view) < count - 1) spacing else 0
    }
}
