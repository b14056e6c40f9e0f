/*
 * Shows a price in a dialog and reports which of two pay buttons was tapped. The first button
 * sends pay type 1 and the second sends 2, and the dialog closes before the callback runs.
 */
package com.talvavia.ivy.business.module.pay.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.talvavia.ivy.R

/** The way the buyer chose: 1 Alipay, 2 WeChat Pay. */
fun interface ConfirmBuyCallback {
    fun onConfirm(payType: Int)
}

/** Shows the price and lets the buyer pay with Alipay or WeChat Pay. */
class ConfirmBuyDialog(private val priceText: String, private val callback: ConfirmBuyCallback) : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_confirm_buy, container, false)
        // The price text goes into the confirm_buy_price format string exactly as given, so the
        // caller decides its units and layout.
        view.findViewById<TextView>(R.id.confirm_buy_price).text = getString(R.string.confirm_buy_price, priceText)
        view.findViewById<View>(R.id.confirm_buy_alipay).setOnClickListener { confirm(1) }
        view.findViewById<View>(R.id.confirm_buy_wechat).setOnClickListener { confirm(2) }
        return view
    }

    private fun confirm(payType: Int) {
        dismiss()
        callback.onConfirm(payType)
    }
}
