/*
 * Hand-written binding of the membership page. bind takes an already inflated root and looks up
 * each control once by id. The pay method row and the privacy row are wrapped as nested bindings
 * over their own subviews. Each field has a non-null type, so any missing id makes construction
 * fail.
 */
package shared.core.app.res.databinding

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talvavia.ivy.vip.view.OlderUserLayout
import shared.core.app.res.R

/** Binding of fragment_qt_vip, the membership page. */
class QtVipBinding private constructor(val root: View) {
    /**
     * Searches only inside the payMethodView subtree, so these ids need not be unique across the
     * whole page.
     */
    class PayMethod(val root: View) {
        val payMethodIcon: ImageView = root.findViewById(R.id.payMethodIcon)
        val payMethodName: TextView = root.findViewById(R.id.payMethodName)
    }

    /**
     * Searches only inside the payMethodPrivacy subtree for the checkbox and its text.
     */
    class PayMethodPrivacy(val root: View) {
        val privacyCb: CheckBox = root.findViewById(R.id.privacyCb)
        val privacyContent: TextView = root.findViewById(R.id.privacyContent)
    }

    val payTv: TextView = root.findViewById(R.id.payTv)
    val payBottomContainer: View = root.findViewById(R.id.payBottomContainer)
    val payBtnDivider: View = root.findViewById(R.id.payBtnDivider)
    /**
     * Each nested binding is built from the container found by id, and its own lookups run right
     * away.
     */
    val payMethodView = PayMethod(root.findViewById(R.id.payMethodView))
    val payMethodPrivacy = PayMethodPrivacy(root.findViewById(R.id.payMethodPrivacy))
    val spaceItem: View = root.findViewById(R.id.spaceItem)
    val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)
    val itemContainer: LinearLayout = root.findViewById(R.id.itemContainer)
    val count: TextView = root.findViewById(R.id.count)
    val olderUserLayout: OlderUserLayout = root.findViewById(R.id.olderUserLayout)

    companion object {
        // @JvmStatic lets Java call QtVipBinding.bind(view) directly. With the constructor
        // private, this is the only way to build the binding.
        @JvmStatic
        fun bind(view: View) = QtVipBinding(view)
    }
}
