/*
 * Inflates fragment_base_vip and looks up its five views once, so callers use fields instead of
 * repeated lookups.
 */
package com.talvavia.ivy.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talvavia.ivy.R

/** Binding of fragment_base_vip, the VIP and SVIP purchase pages. */
class FragmentBaseVipBinding private constructor(val root: View) {
    /**
     * Each lookup must succeed: because the fields are non-null, a missing id fails construction.
     */
    val headerText: TextView = root.findViewById(R.id.headerText)
    val recycler: RecyclerView = root.findViewById(R.id.recycler)
    val countText: TextView = root.findViewById(R.id.countText)
    val privilegeContainer: LinearLayout = root.findViewById(R.id.privilegeContainer)
    val payButton: TextView = root.findViewById(R.id.payButton)

    companion object {
        // With attach true, inflate returns the parent, which becomes root and is searched for the
        // ids.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            FragmentBaseVipBinding(inflater.inflate(R.layout.fragment_base_vip, parent, attach))
    }
}
