/*
 * Base for purchase pages: subclasses supply the layout and the abstract hooks, and onViewInflated
 * runs them in a fixed order before loading goods and VIP state. When goods arrive, the model is
 * replaced and loaded is set. The list, observers and display are then set up if the view still
 * exists. A VIP refresh redraws only once goods are loaded. selectedIndex points into the model's
 * products, which getPurchaseInfo reads.
 */
package com.talvavia.ivy.vip.svip

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.base.core.common.manager.GoodsConfigManager
import app.ivy.core.common.manager.VipManager
import app.ivy.core.common.model.goods.GoodsConfig
import app.ivy.core.common.model.goods.GoodsConfigEntity
import app.ivy.core.common.util.ToastUtils
import app.shared.base.core.account.AccountManager
import base.ivy.core.net.api.callback.ApiCallback
import com.talvavia.ivy.R
import com.talvavia.ivy.vip.view.OlderUserLayout

/** The server's goods as a purchase page holds them, and the packages it lists. */
class PurchaseModel(val entity: GoodsConfigEntity) {
    /**
     * Stays empty until updateProducts passes a list in; nothing here fills it from entity.
     */
    var products: List<GoodsConfig> = emptyList()
}

/** The selected package as the purchase is tracked: its id and unit. */
class PurchaseInfo(private val id: String, private val type: String) {
    fun id() = id

    fun type() = type
}

/**
 * A purchase page (membership or coins): its layout, the server's goods (empty until loaded, so
 * nothing can be bought before), the selected package, and paying for it.
 */
abstract class BasePurchaseFragment : Fragment() {
    /**
     * Starts with an empty entity so getPurchaseModel never returns null before the load; a
     * successful load replaces it whole.
     */
    private var model = PurchaseModel(GoodsConfigEntity())
    /**
     * Set only by a successful goods load and never reset, so after a failed load canBuy stays
     * false.
     */
    private var loaded = false
    /**
     * Not clamped to the product list; getPurchaseInfo returns null when it is out of range.
     */
    private var selectedIndex = 0
    /**
     * 0 means unset, and getItemSpacing then falls back to the ios12 dimension.
     */
    private var privilegeSpacing = 0

    abstract fun getLayoutId(): Int

    abstract fun getOlderUserLayout(): OlderUserLayout

    abstract fun refreshPrivileges(show: Boolean)

    abstract fun applyPayBarStyle()

    abstract fun updatePrivilegeCount()

    abstract fun isBindingReady(): Boolean

    abstract fun startPurchase()

    open fun setupProductList() {
    }

    open fun updatePriceText() {
    }

    open fun observeData() {
    }

    /** Shows the goods and the user's state as they are now. */
    open fun refreshOnShow() {
        refreshPrivileges(false)
    }

    open fun trackPurchase() {
    }

    fun getPurchaseModel() = model

    fun updateProducts(products: List<GoodsConfig>) {
        model.products = products
    }

    fun getSelectedIndex() = selectedIndex

    fun setSelectedIndex(index: Int) {
        selectedIndex = index
    }

    fun setPrivilegeSpacing(spacing: Int) {
        privilegeSpacing = spacing
    }

    /**
     * Any spacing of 0 or below falls back to the resource value.
     */
    fun getItemSpacing() = if (privilegeSpacing > 0) privilegeSpacing else resources.getDimensionPixelSize(R.dimen.ios12)

    /**
     * With 3 products and index 3, getOrNull gives null, so there is no info; the id is the
     * product id written as text.
     */
    fun getPurchaseInfo(): PurchaseInfo? =
        model.products.getOrNull(selectedIndex)?.let { PurchaseInfo(it.productId.toString(), it.unit) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Subclasses override onViewInflated rather than onViewCreated, and the framework's super
        // call has already run when it starts.
        onViewInflated(view, savedInstanceState)
    }

    /**
     * The pay bar and privileges are drawn before either request is made, so the page shows
     * content while the goods load.
     */
    open fun onViewInflated(view: View, savedInstanceState: Bundle?) {
        applyPayBarStyle()
        updatePrivilegeCount()
        refreshPrivileges(true)
        GoodsConfigManager.getInstance().loadGoodsConfig(object : ApiCallback<GoodsConfigEntity>() {
            override fun onSuccess(data: GoodsConfigEntity) {
                // A new model drops any products set before, leaving products empty until
                // updateProducts is called again.
                model = PurchaseModel(data)
                loaded = true
                // The reply can arrive after the view is destroyed. loaded is still set in that
                // case, so canBuy can turn true, but no view work runs.
                if (getView() != null) {
                    setupProductList()
                    observeData()
                    refreshOnShow()
                }
            }

            override fun onError(errorMessage: String?) {
                // A null message is passed on as an empty string.
                ToastUtils.show(errorMessage ?: "")
            }
        })
        // Redraws on a VIP refresh only once goods are loaded, so this path never runs
        // refreshOnShow against the empty starting model.
        VipManager.getInstance().refreshVip { if (getView() != null && loaded) refreshOnShow() }
    }

    fun checkLogin() = AccountManager.getInstance().isLoggedIn

    /** Signed in, not restricted, goods loaded. */
    fun canBuy() = checkLogin() && !VipManager.getInstance().isPurchaseRestricted() && loaded

    /** Pays for a package (payWay 1 Alipay, else WeChat Pay). */
    fun startPay(payWay: Int, productId: Long, autoSub: Boolean) {
        trackPurchase()
        pay(this, payWay, productId, autoSub)
    }
}
