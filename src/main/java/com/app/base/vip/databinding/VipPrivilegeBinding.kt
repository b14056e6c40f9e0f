/*
 * Wraps an inflated privilege row and looks up its icon, title, description, right text and arrow
 * once. A view lacking one of these ids fails when bind is called.
 */
package com.app.base.vip.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.app.base.vip.R

/** Binding of item_view_vip_privilege. */
class VipPrivilegeBinding private constructor(val root: View) {
    val privilegeIcon: ImageView = root.findViewById(R.id.privilegeIcon)
    val privilegeTitle: TextView = root.findViewById(R.id.privilegeTitle)
    val privilegeDesc: TextView = root.findViewById(R.id.privilegeDesc)
    val rightTv: TextView = root.findViewById(R.id.rightTv)
    val rightArrowIv: ImageView = root.findViewById(R.id.rightArrowIv)

    companion object {
        @JvmStatic
        fun bind(view: View) = VipPrivilegeBinding(view)
    }
}
