/*
 * Click handlers for the QtVipFragment membership page: package taps, spans in the agreement and
 * pay-button text, and the pay-type confirmation, each holding the fragment it acts on.
 */
package com.talvavia.ivy.vip.svip

import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import app.ivy.core.common.model.goods.GoodsConfig
import shared.core.app.res.R

/** A tap on a membership package selects it and shows its price. */
class ProductSelectCallback(private val fragment: QtVipFragment) : (Int) -> Unit {
    override fun invoke(position: Int) {
        fragment.setSelectedIndex(position)
        fragment.updatePriceText()
    }
}

/** "同意" in the agreement line ticks or unticks the auto-renew box. */
class PrivacyAgreementClick(private val fragment: QtVipFragment) : ClickableSpan() {
    override fun onClick(widget: View) {
        // Nothing happens if the fragment has no view yet or the box is missing, and toggle flips
        // whatever state the box has.
        fragment.view?.findViewById<CheckBox>(R.id.privacyCb)?.toggle()
    }
}

/** The subscription agreement's title; its page is not part of the app here. */
class ServiceAgreementClick(private val fragment: QtVipFragment) : ClickableSpan() {
    override fun onClick(widget: View) {
        // Only drops input events still queued for the widget; nothing is opened.
        widget.cancelPendingInputEvents()
    }
}

/** The price on the pay button pays, as the button does. */
class PriceClickListener(private val fragment: QtVipFragment) : ClickableSpan() {
    override fun onClick(widget: View) {
        // The widget is the view holding the span, so this runs that view's own click listener and
        // the span acts exactly like a tap on the view.
        widget.performClick()
    }
}

/** The saving on the pay button pays, as the button does. */
class DiscountClickListener(private val fragment: QtVipFragment) : ClickableSpan() {
    override fun onClick(widget: View) {
        // Like the price span, this hands the tap to the host view's click listener.
        widget.performClick()
    }
}

/** Pays for the membership package the way the buyer chose. */
class ConfirmBuyCallback(private val fragment: QtVipFragment, private val product: GoodsConfig) :
    com.talvavia.ivy.business.module.pay.dialog.ConfirmBuyCallback {
    /**
     * The interface is named in full because this class shares its simple name. Auto-renew is
     * always passed as false.
     */
    override fun onConfirm(payType: Int) {
        fragment.startPay(payType, product.productId, false)
    }
}
