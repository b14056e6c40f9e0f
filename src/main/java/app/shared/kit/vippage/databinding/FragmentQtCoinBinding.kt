/*
 * Wraps an already inflated coin page view and looks up its privilege list and container, pay
 * button, free-coin entry, spacer, pay cover, usage count and older-user layout once. bind does
 * not inflate, so the view passed in must hold all these ids; a missing one fails when the binding
 * is built.
 */
package app.shared.kit.vippage.databinding

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.shared.kit.vippage.R
import com.talvavia.ivy.vip.view.OlderUserLayout

/** Binding of fragment_qt_coin, the coin page. */
class FragmentQtCoinBinding private constructor(val root: View) {
    val privilegeList: RecyclerView = root.findViewById(R.id.privilegeList)
    val privilegeContainer: LinearLayout = root.findViewById(R.id.privilegeContainer)
    val payButton: TextView = root.findViewById(R.id.payButton)
    val qtCoinFreeToGet: View = root.findViewById(R.id.qtCoinFreeToGet)
    val spaceItem: View = root.findViewById(R.id.spaceItem)
    val payCoverView: View = root.findViewById(R.id.payCoverView)
    val usageCountText: TextView = root.findViewById(R.id.usageCountText)
    val olderUserLayout: OlderUserLayout = root.findViewById(R.id.olderUserLayout)

    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentQtCoinBinding(view)
    }
}
