/*
 * Both entry points convert the goods id from Long to Int before handing it on. Both share answer,
 * which maps GoodsPurchaser's result onto PayCallback, with the request's templateId as the goods
 * id.
 */
package app.ivy.core.common.service.pay

import android.app.Activity
import androidx.fragment.app.FragmentManager
import app.ivy.core.common.model.pay.PayParamsData
import app.ivy.core.common.service.pay.callback.PayCallback
import com.talvavia.ivy.app.IvyApplication
import lib.core.app.pay.goods.GoodsPurchaser

/**
 * The Kotlin screens' pay entry points. They hand on to the app's own purchase
 * (GoodsPurchaser): the server makes the order, Alipay or WeChat Pay takes the money, and the
 * answer comes back here. The order id stays with GoodsPurchaser, so success reports 0 for it.
 */
class PayManager private constructor() {

    /** Alipay, which pays from the activity. */
    fun startPay(activity: Activity?, data: PayParamsData, callback: PayCallback) {
        // A null activity returns early, so neither callback method runs for that payment.
        activity ?: return
        GoodsPurchaser.getInstance().payByAlipay(activity, data.templateId.toInt(), answer(data, callback))
    }

    /** WeChat Pay, which leaves for WeChat and answers through WXPayEntryActivity. */
    fun showPayDialog(manager: FragmentManager, data: PayParamsData, callback: PayCallback) {
        GoodsPurchaser.getInstance().payByWechat(IvyApplication.getInstance(), data.templateId.toInt(), answer(data, callback))
    }

    /**
     * Each payment gets its own callback object bound to its data, so the templateId and
     * isAutoRenew reported back are those of that request. The failure message is passed through
     * as it is, possibly null.
     */
    private fun answer(data: PayParamsData, callback: PayCallback) = object : GoodsPurchaser.Callback {
        override fun onSuccess() {
            callback.onPaySuccess(0L, data.templateId, data.isAutoRenew)
        }

        override fun onFailure(message: String?) {
            callback.onPayFailed(data.templateId, message)
        }
    }

    companion object {
        private val INSTANCE = PayManager()

        @JvmStatic
        fun getInstance(): PayManager = INSTANCE
    }
}
