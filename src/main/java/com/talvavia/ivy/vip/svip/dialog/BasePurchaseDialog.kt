/*
 * A bottom-sheet base class for buying a membership or coin package. It loads goods, lets the user
 * pick one, confirms it and starts payment, going through a red-pack check first when one applies.
 * onCreate must find PurchaseParamsData in the arguments, or the sheet dismisses itself.
 * purchaseType, goodsConfigEntity and selectedIndex together pick the current package, and buy
 * clicks do nothing until loadData has stored the goods. Payment results arrive through the
 * PayCallback overrides and EventBus subscriptions, which are registered in onCreate and dropped
 * in onDestroy. They refresh VIP state, post PayResultEvent and dismiss the sheet.
 */
package com.talvavia.ivy.vip.svip.dialog

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.ivy.core.common.guide.GuideManager
import app.ivy.core.common.manager.PurchaseStateManager
import app.ivy.core.common.manager.VipManager
import app.ivy.core.common.model.goods.GoodsConfig
import app.ivy.core.common.model.goods.GoodsConfigEntity
import app.ivy.core.common.model.goods.PositionConfig
import app.ivy.core.common.model.pay.PayParamsData
import app.ivy.core.common.model.purchase.PurchaseFrom
import app.ivy.core.common.model.purchase.PurchaseParamsData
import app.ivy.core.common.model.purchase.PurchaseType
import app.shared.base.core.model.vip.VipType
import app.ivy.core.common.model.vip.VipSource
import app.client.base.common.provider.ProviderManager
import app.ivy.core.common.service.pay.PayManager
import app.ivy.core.common.service.pay.callback.PayCallback
import app.ivy.core.common.service.pay.event.PayResultEvent
import app.ivy.core.common.service.pay.event.PurchaseSuccessEvent
import app.common.core.base.track.TrackManager
import app.suite.core.common.util.DimenUtils
import app.ivy.core.common.util.EventBusUtils
import app.ivy.core.common.util.ToastUtils
import app.ivy.core.res.Dimens
import app.ivy.core.ui.dialog.ConfirmDialog
import app.ivy.core.vip.event.RedPackButtonClickEvent
import app.ivy.core.vip.model.ListItem
import app.ivy.core.vip.redpack.RedPackManager
import app.ivy.core.vip.ui.purchase.PurchaseCheckCallback
import app.ivy.core.vip.ui.purchase.PurchaseVisibilityListener
import com.talvavia.ivy.app.IvyApplication
import com.talvavia.ivy.business.module.pay.dialog.ConfirmBuyDialog
import com.talvavia.ivy.business.widget.dialog.AppBottomSheetDialog
import app.base.core.common.manager.GoodsConfigManager
import app.common.core.base.model.bean.VipInfo
import app.common.core.base.model.bean.VipPriceConfig
import app.common.core.base.model.bean.VipPriceItem
import app.shared.base.vip.data.PrivilegeCatalog
import base.ivy.core.net.api.callback.ApiCallback
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.Subscribe

open class BasePurchaseDialog : AppBottomSheetDialog(), LifecycleEventObserver,
    PurchaseVisibilityListener, PayCallback {

    /**
     * Read once when the dialog is constructed, through the application instance, and handed out
     * by getItemSpace.
     */
    val padding = DimenUtils.getDimen(IvyApplication.getInstance(), Dimens.ios7)
    /**
     * Bound to the looper of whichever thread first reads it; the !! throws if that thread has no
     * looper.
     */
    val handler by lazy { Handler(Looper.myLooper()!!) }

    /**
     * Set only by a successful loadData. currentConfig reads it with no check and throws if it is
     * read before that.
     */
    lateinit var goodsConfigEntity: GoodsConfigEntity
    lateinit var positionConfigMap: Map<String, PositionConfig>

    /**
     * Indexes whichever config list purchaseType selects. selectPriceItem raises -1 to 0, but
     * nothing here checks it against the list size.
     */
    var selectedIndex = 0

    lateinit var list: List<ListItem>
    /**
     * This and the fields below are copied from PurchaseParamsData in onCreate; the private
     * setters keep other classes from changing them.
     */
    var vipType: VipType = VipType.VIP
        private set
    var purchaseType: PurchaseType = PurchaseType.VIP
    var orderSource: String = ""
        private set
    var purchaseFrom = PurchaseFrom.NONE
        private set
    var scene = ""
        private set
    private var pageSource: String? = null
    private var entrance: String? = null

    /**
     * A one-shot listener: each notify method clears it once it has been invoked.
     */
    private var payCallback: PayCallback.Listener? = null

    fun hasGoodsConfig(): Boolean {
        return this::goodsConfigEntity.isInitialized
    }

    fun hasPositionConfig(): Boolean {
        return this::positionConfigMap.isInitialized
    }

    /**
     * Results come back to this dialog's onPaySuccess and onPayFailed, because it is passed as the
     * callback. A payType other than 1 or 2 starts nothing.
     */
    open fun doPay(payType: Int, templateId: Long, isAutoRenew: Boolean) {
        val payData = PayParamsData(templateId, orderSource,
            scene =  scene, isAutoRenew = isAutoRenew)
        // 1：通过 Activity 发起支付；2：通过子 FragmentManager 发起支付
        when (payType) {
            1 -> {
                PayManager.getInstance().startPay(activity, payData, this)
            }
            2 -> {
                PayManager.getInstance().showPayDialog(childFragmentManager, payData, this)
            }
        }
    }

    fun showConfirmDialog() {
        // Returns silently when the dialog is detached from its activity.
        val currentActivity = activity ?: return
        ConfirmDialog.show(currentActivity.supportFragmentManager, "")
    }

    fun notifyPayFailed() {
        // When the dialog is detached, the listener is neither called nor cleared.
        if (!isAdded) {
            return
        }
        payCallback?.onFailed()
        payCallback = null
    }

    fun notifyPayResult(config: GoodsConfig?) {
        // A null config also leaves payCallback untouched.
        if (config == null) return
        if (!isAdded) {
            return
        }
        // 有模板 id 视为成功，否则视为取消
        val tempId = config.productId
        if (tempId > 0) {
            payCallback?.onSuccess(tempId)
        } else {
            payCallback?.onCancel()
        }
        payCallback = null
    }

    /**
     * The purchase is tracked before anything else, even if payment never starts. The red-pack
     * path needs both the global switch and a red pack for this template; otherwise payment starts
     * at once. Example: payType 2 and templateId 1005 give the key "2_1005".
     */
    open fun requestPurchase(payType: Int, templateId: Long, isAutoRenew: Boolean) {
        trackPurchase(templateId)
        if (PurchaseStateManager.getInstance().isRedPackEnabled() && RedPackManager.hasRedPack(templateId)) {
            val key = "${payType}_$templateId"
            // viewLifecycleOwner throws IllegalStateException if the fragment has no view at this
            // point.
            PurchaseCheckCallback(this).also { callback ->
                RedPackManager.checkRedPack(activity, viewLifecycleOwner, templateId, "",
                    BasePurchaseDialogCallback(this, callback, key, templateId, payType, isAutoRenew))
            }
        } else {
            doPay(payType, templateId, isAutoRenew)
        }
    }

    fun trackPurchase(templateId: Long?) {
        TrackManager.getInstance().trackPurchase(templateId, orderSource)
    }

    /**
     * Picks the list for purchaseType and indexes it with selectedIndex. It throws if goods are
     * not loaded or the index is out of range. This when, refreshVipInfo and getVipInfo each list
     * all four PurchaseType entries, so a new type must be added to all three.
     */
    val currentConfig: GoodsConfig
        get() = when(purchaseType) {
            PurchaseType.VIP -> goodsConfigEntity.vipConfigs[selectedIndex]
            PurchaseType.SVIP -> goodsConfigEntity.svipConfigs[selectedIndex]
            PurchaseType.QtCoin -> goodsConfigEntity.qtCoinConfigs[selectedIndex]
            PurchaseType.QT_VIP -> goodsConfigEntity.qtVipConfigs[selectedIndex]
        }

    open fun showConfirmBuyDialog(currentConfig: GoodsConfig) {
        // showNow commits at once on the parent manager; the confirm callback receives the same
        // config.
        ConfirmBuyDialog(RedPackManager.getConfirmBuyInfo(currentConfig), ConfirmBuyCallback(this, currentConfig)).showNow(parentFragmentManager, "ConfirmBuyDialog")
    }

    fun refreshVipInfo() {
        val targetType = when (purchaseType) {
            PurchaseType.VIP -> VipType.VIP
            PurchaseType.SVIP -> VipType.SVIP
            PurchaseType.QtCoin -> VipType.QTCOIN
            PurchaseType.QT_VIP -> VipType.QT_VIP
        }

        // hasVip is the status from before the refresh, and the coin type always passes false.
        // VipTypeCallback receives it together with the target type.
        VipManager.getInstance().getVipStatus().let {
            val hasVip = when (targetType) {
                VipType.VIP -> it.isVip
                VipType.SVIP -> it.isSvip
                VipType.QT_VIP -> it.isQtVip
                VipType.QTCOIN -> false
            }
            VipManager.getInstance().refreshVip(VipTypeCallback(targetType, hasVip))
        }
    }

    fun recordVipDialogSource() {
        VipManager.getInstance().recordSource(VipSource.VIP_DIALOG)
    }

    open fun refreshView() {
    }

    /** Pays for a package: payWay 1 Alipay, else WeChat Pay. */
    fun pay(payWay: Int, productId: Long, autoSub: Boolean) {
        // payWay 1 maps to payType 1, which starts payment through the activity. Any other value,
        // for example 3, maps to 2, which shows the pay dialog in the child fragment manager.
        requestPurchase(if (payWay == 1) 1 else 2, productId, autoSub)
    }

    /** The packages this sheet sells, from the loaded goods. */
    fun getVipInfo() = VipInfo(if (hasGoodsConfig()) when (purchaseType) {
        PurchaseType.VIP -> goodsConfigEntity.vipConfigs
        PurchaseType.SVIP -> goodsConfigEntity.svipConfigs
        PurchaseType.QtCoin -> goodsConfigEntity.qtCoinConfigs
        PurchaseType.QT_VIP -> goodsConfigEntity.qtVipConfigs
    } else emptyList())

    fun getUserVipInfo() = VipManager.getInstance().getVipStatus()

    /** The sheet shows neither the renewal text nor a promotion mark of its own: both are taken and dropped. */
    fun setRenewDesc(desc: String) {
    }

    fun setHasPromotion(promotion: Boolean) {
    }

    fun getPrivilegeList() = PrivilegeCatalog.vipPrivileges()

    fun getSource() = orderSource

    /**
     * Tracking carries only the scene; pageSource and entrance are used only in PayResultEvent.
     */
    fun getTrackParams() = mapOf("scene" to scene)

    fun getItemSpace() = padding

    /** Loads the goods; buying waits for them. */
    fun loadData() {
        // The entity is stored even if the dialog has detached, but the content is refreshed only
        // while it is attached. Errors show the message, or empty text when it is null.
        GoodsConfigManager.getInstance().loadGoodsConfig(object : ApiCallback<GoodsConfigEntity>() {
            override fun onSuccess(data: GoodsConfigEntity) {
                goodsConfigEntity = data
                if (isAdded) refreshContent()
            }

            override fun onError(errorMessage: String?) {
                ToastUtils.show(errorMessage ?: "")
            }
        })
    }

    fun selectPriceItem(item: VipPriceItem) {
        // indexOf matches by equals. An item not found gives -1, which becomes 0, so the first
        // package is selected.
        selectedIndex = getVipInfo().configs.indexOf(item).coerceAtLeast(0)
        refreshContent()
    }

    /** The pay button: the same gates as onBuyClick, then the selected package. */
    fun onPayClick() {
        // The return inside run leaves onPayClick itself because run is inline. Without an
        // activity the guide check is skipped.
        activity?.run {
            if (GuideManager.getInstance().shouldShowMineGuide()) {
                ProviderManager.getMineProvider()?.showMineGuide(this)
                return
            }
        }
        if (!hasGoodsConfig()) {
            return
        }
        // Goes through the onConfigChanged hook, whereas onBuyClick calls showConfirmBuyDialog
        // directly.
        onConfigChanged(currentConfig)
    }

    /**
     * An overridable hook; by default it opens the confirm dialog for the given package.
     */
    open fun onConfigChanged(currentConfig: VipPriceConfig) {
        showConfirmBuyDialog(currentConfig)
    }

    /**
     * By default this only calls refreshView, which is empty here, so subclasses supply the
     * drawing.
     */
    open fun refreshContent() {
        refreshView()
    }

    /**
     * Delivered on the main thread in posting order. An open event always refreshes purchase
     * state. Only events with the matched tag settle payCallback, as success or failure from
     * isSuccess. A closed event with that tag counts as a failure.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun handleRedPackButtonClickEvent(event: RedPackButtonClickEvent) {
        if (!event.isClosed) {
            PurchaseStateManager.getInstance().refresh(RedPackRefreshCallback(this))
            if (event.tag == "") {
                if (event.isSuccess) {
                    notifyPayResult(event.goodsConfig)
                } else {
                    notifyPayFailed()
                }
            }
        } else if (event.tag == "") {
            notifyPayFailed()
        }
    }

    /**
     * The sheet is dismissed before the toast, and the same happens when a subscription is
     * restored.
     */
    override fun onSubscriptionSwitched(templateId: Long?) {
        dismiss()
        ToastUtils.show("切换订阅套餐成功")
    }

    override fun onSubscriptionRestored(templateId: Long?) {
        dismiss()
        ToastUtils.show("恢复订阅套餐成功")
    }

    /**
     * If this template has a red pack, it is reloaded after the failure. The PayResultEvent
     * carries error code 101 and the pageSource and entrance from the arguments.
     */
    override fun onPayFailed(templateId: Long, error: String?) {
        val msg = error ?: ""
        ToastUtils.show(msg)
        RedPackManager.let {
            if (it.hasRedPack(templateId)) {
                it.loadRedPack(context, this, templateId, "")
            }
        }
        EventBusUtils.post(PayResultEvent(pageSource, entrance,
            errorCode = 101, errorMsg = msg))
    }

    override fun onPaySuccess(orderId: Long, goodsId: Long, isAutoRenew: Boolean) {
        // requireActivity throws if the fragment has detached, so a late success callback would
        // fail before the VIP refresh and the result event.
        VipUpgradeSvipHintDialog.show(requireActivity(), isAutoRenew)
        // 开通之后，刷新会员数据并关闭弹窗。
        refreshVipInfo()
        dismiss()
        ToastUtils.show("")
        EventBusUtils.post(PayResultEvent(orderId = orderId, pageSource = pageSource, entrance = entrance))
    }

    /**
     * The same guide and goods gates as onPayClick. Because this path skips onConfigChanged,
     * subclass overrides of that hook do not affect it.
     */
    override fun onBuyClick() {
        activity?.run {
            if (GuideManager.getInstance().shouldShowMineGuide()) {
                ProviderManager.getMineProvider()?.showMineGuide(this)
                return
            }
        }
        if(!hasGoodsConfig()) {
            return
        }
        showConfirmBuyDialog(currentConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration happens before the arguments check, so a dialog that dismisses itself still
        // stays registered until onDestroy unregisters it.
        EventBusUtils.register(this)
        arguments?.getParcelable<PurchaseParamsData>("PARAMS_PURCHASE_DIALOG")?.let { data ->
            purchaseType = data.purchaseType
            vipType = data.vipType
            orderSource = data.orderSource
            purchaseFrom = data.purchaseFrom
            scene = data.scene
            pageSource = data.pageSource
            entrance = data.entrance
        } ?: kotlin.run {
            // Returning here skips the lifecycle observer and the red-pack preload.
            dismissAllowingStateLoss()
            return
        }
        lifecycle.addObserver(this)
        // QT_VIP sheets skip the preload; the others load red packs with no specific template.
        if (purchaseType != PurchaseType.QT_VIP) {
            RedPackManager.loadRedPack(context, this, null, "")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
        lifecycle.removeObserver(this)
    }

    /**
     *购买支付成功刷新数据。
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onPurchased(event: PurchaseSuccessEvent) {
        // Runs for every PurchaseSuccessEvent, not only for purchases started from this dialog.
        PurchaseStateManager.getInstance().refresh(PurchasedCallback(this))
    }

    /**
     * Added in onCreate: resume and pause map to the visibility callbacks, and every other event
     * is ignored.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                onPageVisible()
            }
            Lifecycle.Event.ON_PAUSE -> {
                onPageInvisible()
            }
            else -> {
            }
        }
    }
}
