/*
 * Callbacks for BasePurchaseDialog's purchase flow: the red-pack check result, the pay-type
 * choice, the membership check after a purchase and two redraws of the sheet. Each holds the
 * dialog or values it needs and calls back into it when invoked.
 */
package com.talvavia.ivy.vip.svip.dialog

import app.ivy.core.common.model.goods.GoodsConfig
import app.ivy.core.common.service.pay.event.PurchaseSuccessEvent
import app.ivy.core.common.util.EventBusUtils
import app.ivy.core.vip.ui.purchase.PurchaseCheckCallback
import app.shared.base.core.model.vip.VipType
import app.shared.kit.base.model.member.Membership

/** The red-pack check's answer: a red pack used goes its own way, otherwise paying goes on. */
class BasePurchaseDialogCallback(
    private val dialog: BasePurchaseDialog,
    private val callback: PurchaseCheckCallback,
    private val key: String,
    private val templateId: Long,
    private val payType: Int,
    private val isAutoRenew: Boolean,
) : (Boolean) -> Unit {
    override fun invoke(usedRedPack: Boolean) {
        // When a red pack was used nothing is done here. Only the false case goes on to doPay,
        // with the stored pay type, template and auto-renew flag.
        if (!usedRedPack) {
            dialog.doPay(payType, templateId, isAutoRenew)
        }
    }
}

/** Pays for the package the way the buyer chose (1 Alipay, 2 WeChat Pay). */
class ConfirmBuyCallback(private val dialog: BasePurchaseDialog, private val config: GoodsConfig) :
    com.talvavia.ivy.business.module.pay.dialog.ConfirmBuyCallback {
    override fun onConfirm(payType: Int) {
        // Auto-renew is always false on this path.
        dialog.requestPurchase(payType, config.productId, false)
    }
}

/** After a purchase the state is read again; once the user has the membership, the purchase is posted. */
class VipTypeCallback(private val type: VipType, private val hadVip: Boolean) : (Membership) -> Unit {
    override fun invoke(status: Membership) {
        // The when is exhaustive over VipType, so a new enum value will not compile until it gets
        // a branch. QTCOIN counts as held for any status, so it always posts.
        val has = when (type) {
            VipType.VIP -> status.isVip
            VipType.SVIP -> status.isSvip
            VipType.QT_VIP -> status.isQtVip
            VipType.QTCOIN -> true
        }
        if (has) {
            EventBusUtils.post(PurchaseSuccessEvent())
        }
    }
}

/** Shows the sheet again once the purchase state has been read again. */
class RedPackRefreshCallback(private val dialog: BasePurchaseDialog) : () -> Unit {
    override fun invoke() {
        dialog.refreshView()
    }
}

/**
 * Same body as RedPackRefreshCallback: redraws the sheet when invoked.
 */
class PurchasedCallback(private val dialog: BasePurchaseDialog) : () -> Unit {
    override fun invoke() {
        dialog.refreshView()
    }
}
