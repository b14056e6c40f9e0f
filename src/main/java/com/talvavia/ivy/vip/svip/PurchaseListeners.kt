/*
 * Wires package-card taps and the pay-type choice to a payment for a membership package. A card
 * tap calls select and then refreshData on the fragment. A confirmed pay type goes to pay with
 * auto-renew always off. pay builds the request, sends it through PayManager and, once paid, posts
 * PurchaseSuccessEvent from refreshVip's callback, not straight from the pay answer.
 */
package com.talvavia.ivy.vip.svip

import androidx.fragment.app.Fragment
import app.ivy.core.common.manager.VipManager
import app.ivy.core.common.model.goods.GoodsConfig
import app.ivy.core.common.model.pay.PayParamsData
import app.ivy.core.common.service.pay.PayManager
import app.ivy.core.common.service.pay.callback.PayCallback
import app.ivy.core.common.service.pay.event.PurchaseSuccessEvent
import com.talvavia.ivy.business.module.pay.dialog.ConfirmBuyCallback
import com.talvavia.ivy.widget.toast.Toast2
import org.greenrobot.eventbus.EventBus

/** A tap on a package card selects it and shows its price on the pay button. */
fun privilegeClickListener(fragment: BaseVipFragment): (Int) -> Unit = { position ->
    fragment.select(position)
    fragment.refreshData()
}

/** Pays for the package when the buyer has chosen how. */
fun confirmPurchaseListener(fragment: BaseVipFragment, product: GoodsConfig) = ConfirmBuyCallback { payType ->
    pay(fragment, payType, product.productId, false)
}

/**
 * Pays for a package the way the buyer chose (1 Alipay, else WeChat Pay). Paid: the VIP state is
 * read again and PurchaseSuccessEvent posted; otherwise the pay answer is shown.
 */
fun pay(fragment: Fragment, payType: Int, productId: Long, autoSub: Boolean) {
    // The fragment's simple class name goes in as the second field, so each calling screen sends
    // its own name.
    val data = PayParamsData(productId, fragment.javaClass.simpleName, isAutoRenew = autoSub)
    val callback = object : PayCallback {
        override fun onPaySuccess(orderId: Long, goodsId: Long, isAutoRenew: Boolean) {
            VipManager.getInstance().refreshVip { EventBus.getDefault().post(PurchaseSuccessEvent(goodsId)) }
        }

        override fun onPayFailed(templateId: Long, error: String?) {
            // A null or empty error shows nothing, since Toast2.show returns early on empty text.
            Toast2.show(error)
        }
    }
    // Type 1 starts from the hosting activity. Every other value, not only WeChat Pay's, opens
    // PayManager's dialog in the fragment's child fragment manager.
    if (payType == 1) {
        PayManager.getInstance().startPay(fragment.activity, data, callback)
    } else {
        PayManager.getInstance().showPayDialog(fragment.childFragmentManager, data, callback)
    }
}
