/*
 * A hand-written view binding for dialog_qt_vip. inflate builds the view tree without a parent and
 * wraps it, and each nested class looks up its views by id once, when it is constructed. Content
 * searches the whole root. PayMethod and PayMethodPrivacy are built from the payMethodView and
 * payMethodPrivacy sub-views, so their ids are searched only inside those views.
 */
package app.common.core.vip.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.core.vip.R
import com.talvavia.ivy.vip.adapter.BannerViewPager
import com.talvavia.ivy.vip.view.OlderUserLayout

/** Binding of dialog_qt_vip, the member sheet. */
class DialogQtVipBinding private constructor(val root: View) {
    class PayMethod(val root: View) {
        val payIconIv: ImageView = root.findViewById(R.id.payMethodIcon)
        val payNameTv: TextView = root.findViewById(R.id.payMethodName)
    }

    class PayMethodPrivacy(val root: View) {
        val privacyCb: CheckBox = root.findViewById(R.id.privacyCb)
        val privacyContent: TextView = root.findViewById(R.id.privacyContent)
    }

    /**
     * Every property is declared non-null, so a missing id makes construction throw as soon as
     * Content is built, not later when the view is used.
     */
    class Content(val root: View) {
        val olderUserLayout: OlderUserLayout = root.findViewById(R.id.olderUserLayout)
        val privilegeView: BannerViewPager = root.findViewById(R.id.privilegeView)
        val bgIv: ImageView = root.findViewById(R.id.bgIv)
        val vipPriceRv: RecyclerView = root.findViewById(R.id.vipPriceRv)
        val payTv: TextView = root.findViewById(R.id.payTv)
        val payMethodView = PayMethod(root.findViewById(R.id.payMethodView))
        val payMethodPrivacy = PayMethodPrivacy(root.findViewById(R.id.payMethodPrivacy))
    }

    val contentLayout = Content(root)

    /**
     * Inflates with a null parent and attachToParent false, so the dialog must attach root itself,
     * and the layout params of the XML root are not applied.
     */
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = DialogQtVipBinding(inflater.inflate(R.layout.dialog_qt_vip, null, false))
    }
}
