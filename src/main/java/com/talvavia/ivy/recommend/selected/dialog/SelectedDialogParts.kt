/*
 * Two small pieces of the unlock sheet: an item decoration that puts a fixed right gap after each
 * package card, and a plain alert that shows one explanatory string.
 */
package com.talvavia.ivy.recommend.selected.dialog

import android.app.AlertDialog
import android.graphics.Rect
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.talvavia.ivy.resource.R

/** Space between the unlock sheet's package cards. */
class SpacingDecoration(dialog: SelectedPurchaseDialog) : RecyclerView.ItemDecoration() {
    private val spacing = dialog.resources.getDimensionPixelSize(R.dimen.ios12)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Only the right edge gets space, so the last card also has a trailing gap; the dimension
        // is read once, when the decoration is built.
        outRect.right = spacing
    }
}

/** Says what the extra coins of a package are. */
class ExplainDialog {
    fun show(activity: FragmentActivity) {
        AlertDialog.Builder(activity).setMessage(R.string.selected_extra_explain).setPositiveButton(android.R.string.ok, null).show()
    }
}
