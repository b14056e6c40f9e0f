/*
 * Declares the hooks of a purchase sheet and a pay listener. By default, showing the sheet resumes
 * its carousel and hiding it pauses it. After a successful payment, the listener makes the
 * purchase dialog refresh its VIP info.
 */
package app.ivy.core.vip.ui.purchase

import app.ivy.core.common.service.pay.callback.PayCallback
import com.talvavia.ivy.vip.svip.dialog.BasePurchaseDialog

/** A purchase sheet as it shows and hides, and its buy button. */
interface PurchaseVisibilityListener {
    fun onPageVisible() {
        resumeCarousel()
    }

    fun onPageInvisible() {
        pauseCarousel()
    }

    /**
     * This is the one member an implementer must write, since every other member has a body.
     */
    fun onBuyClick()

    fun resumeCarousel() {
    }

    fun pauseCarousel() {
    }
}

/** The outcome of a red-pack check: used, the state is read again; otherwise nothing changes. */
class PurchaseCheckCallback(private val dialog: BasePurchaseDialog) : PayCallback.Listener {
    override fun onSuccess(templateId: Long) {
        dialog.refreshVipInfo()
    }

    override fun onFailed() {
    }

    override fun onCancel() {
    }
}
