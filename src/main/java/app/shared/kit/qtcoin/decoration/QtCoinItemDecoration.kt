/*
 * Gives every item whose adapter position is below count minus one a right offset of spacing. With
 * count 3, positions 0 and 1 get it and position 2 gets none.
 */
package app.shared.kit.qtcoin.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Spacing after each coin package but the last of count. */
class QtCoinItemDecoration(private val spacing: Int, private val count: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.right = if (parent.getChildAdapterPosition(view) < count - 1) spacing else 0
    }
}
