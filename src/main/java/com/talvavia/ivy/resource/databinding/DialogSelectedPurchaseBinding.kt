/*
 * Hand-written view binding that inflates the dialog layout without a parent. It looks up its
 * views once by id, so callers reach them as fields instead of repeating findViewById.
 */
package com.talvavia.ivy.resource.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talvavia.ivy.resource.R
import com.talvavia.ivy.resource.widget.AvatarView

/** Binding of dialog_selected_purchase, the sheet that unlocks selected guests. */
class DialogSelectedPurchaseBinding private constructor(val root: View) {
    /**
     * Each lookup runs in the constructor; an id missing from the layout fails there, on the
     * non-null assignment, rather than at first use.
     */
    val backgroundImage: ImageView = root.findViewById(R.id.backgroundImage)
    val avatarView: AvatarView = root.findViewById(R.id.avatarView)
    val goodsRecyclerView: RecyclerView = root.findViewById(R.id.goodsRecyclerView)
    val selectedUnlockNowBtn: TextView = root.findViewById(R.id.selectedUnlockNowBtn)
    val rechargeBtn: View = root.findViewById(R.id.rechargeBtn)

    companion object {
        // With a null parent, the root's layout params from the XML are not applied until the
        // caller attaches the root somewhere.
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = DialogSelectedPurchaseBinding(inflater.inflate(R.layout.dialog_selected_purchase, null, false))
    }
}
