/*
 * Inflates dialog_qt_coin with no parent and looks up the banner, remaining-coin text, buy and
 * free-coin views and package list once, at construction. Each view goes into a non-null typed
 * field, so a layout lacking one of these ids fails when the binding is made.
 */
package app.shared.kit.vip.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.shared.kit.vip.R
import com.talvavia.ivy.vip.adapter.BannerViewPager

/** Binding of dialog_qt_coin, the coin sheet. */
class DialogQtCoinBinding private constructor(val root: View) {
    val qtCoinBanner: BannerViewPager = root.findViewById(R.id.qtCoinBanner)
    val qtCoinRemain: TextView = root.findViewById(R.id.qtCoinRemain)
    val qtCoinBuy: View = root.findViewById(R.id.qtCoinBuy)
    val qtCoinFreeToGet: View = root.findViewById(R.id.qtCoinFreeToGet)
    val qtCoinList: RecyclerView = root.findViewById(R.id.qtCoinList)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = DialogQtCoinBinding(inflater.inflate(R.layout.dialog_qt_coin, null, false))
    }
}
