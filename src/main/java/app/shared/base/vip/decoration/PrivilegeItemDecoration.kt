/*
 * Gives each card half the spacing on both sides, so neighbours sit one full spacing apart, and
 * widens the outer side of the first and last cards to a full spacing.
 */
package app.shared.base.vip.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Spacing between the cards of a horizontal list and at its ends. */
class PrivilegeItemDecoration(private val spacing: Int, private val totalItemCount: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // With spacing 20 and three cards, the first card gets left 20 and right 10, the middle
        // card 10 and 10, and the last card 10 and 20.
        outRect.left = if (position == 0) spacing else spacing / 2
        // The last position is taken from the count given at construction.
        outRect.right = if (position == totalItemCount - 1) spacing else spacing / 2
    }
}
