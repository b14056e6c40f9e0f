/*
 * Keeps the set of package template ids that carry a red pack and answers the purchase flow about
 * it. checkRedPack reports whether the id is in the set through the callback, loadRedPack empties
 * the set, and getConfirmBuyInfo formats the package price for the confirm sheet.
 */
package app.ivy.core.vip.redpack

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LifecycleOwner
import app.ivy.core.common.model.goods.GoodsConfig
import app.ivy.core.vip.ui.purchase.PurchaseVisibilityListener
import app.shared.base.vip.data.VipRepository

/**
 * Red packs (coupons on a package). The backend here serves none, so no package has one: the
 * check lets every purchase go on to pay.
 */
object RedPackManager {
    /**
     * Template ids with a red pack. Being a HashSet, it counts each id once and matches ids by
     * value.
     */
    private val redPacks = HashSet<Long>()

    @JvmStatic
    fun hasRedPack(templateId: Long) = templateId in redPacks

    @JvmStatic
    fun checkRedPack(activity: Activity?, owner: LifecycleOwner, templateId: Long, tag: String, callback: (Boolean) -> Unit) {
        callback(hasRedPack(templateId))
    }

    @JvmStatic
    fun loadRedPack(context: Context?, listener: PurchaseVisibilityListener?, templateId: Long?, tag: String) {
        redPacks.clear()
    }

    /** The price the confirm sheet shows. */
    @JvmStatic
    fun getConfirmBuyInfo(config: GoodsConfig) = VipRepository.formatPrice(config)
}
