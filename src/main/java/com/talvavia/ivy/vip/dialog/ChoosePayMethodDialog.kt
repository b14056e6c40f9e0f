/*
 * List dialog offering two pay ways. Tapping one sends a fragment result to the parent fragment
 * manager under the request key from its arguments, and the list dialog then dismisses itself. The
 * two factories differ only in the request key and the arguments they start with.
 */
package com.talvavia.ivy.vip.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.talvavia.ivy.R

/**
 * Alipay or WeChat Pay. The choice goes back as a fragment result (payWay: 1 Alipay, 2 WeChat;
 * autoSub): under PAY_METHOD_REQUEST_KEY when only the way is changed, under CONFIRM_PAY_REQUEST_KEY
 * when paying follows.
 */
class ChoosePayMethodDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val ways = arrayOf(getString(R.string.ali_pay), getString(R.string.wechat_pay))
        return AlertDialog.Builder(requireContext()).setItems(ways) { _, which ->
            val result = Bundle()
            // which is 0 for the first row and 1 for the second, so the result holds 1 or 2 in row
            // order.
            result.putInt("payWay", which + 1)
            // autoSub is passed back unchanged from the arguments; create() with no parameters
            // always sets it to true.
            result.putBoolean("autoSub", args.getBoolean("autoSub"))
            // Both factories put a requestKey into the arguments, so the key is present whenever
            // the dialog is built through them.
            parentFragmentManager.setFragmentResult(args.getString("requestKey")!!, result)
        }.create()
    }

    companion object {
        private fun of(requestKey: String, payWay: Int, autoSub: Boolean) = ChoosePayMethodDialog().apply {
            arguments = Bundle().apply {
                putString("requestKey", requestKey)
                putInt("payWay", payWay)
                putBoolean("autoSub", autoSub)
            }
        }

        @JvmStatic
        fun create() = of("CONFIRM_PAY_REQUEST_KEY", 1, true)

        @JvmStatic
        fun create(payWay: Int, autoSub: Boolean) = of("PAY_METHOD_REQUEST_KEY", payWay, autoSub)
    }
}
