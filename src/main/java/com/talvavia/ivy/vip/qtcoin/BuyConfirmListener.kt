/*
 * Forwards the confirmed pay type to the coin fragment's startPay with the package's product id,
 * always with auto-subscription off.
 */
package com.talvavia.ivy.vip.qtcoin

import app.ivy.core.common.model.goods.GoodsConfig
import com.talvavia.ivy.business.module.pay.dialog.ConfirmBuyCallback

/** Pays for the coin package the way the buyer chose. */
class BuyConfirmListener(private val fragment: QtCoinFragment, private val item: GoodsConfig) : ConfirmBuyCallback {
    override fun onConfirm(payType: Int) {
        fragment.startPay(payType, item.productId, false)
    }
}
