/*
 * A bottom-sheet dialog for buying coin packages, opened by route path with a PurchaseDialogParams
 * argument that onCreate copies into fields before onCreateView builds the view. initView fills
 * the banner, balance and entry buttons, and then initGoodsList shows the products from the goods
 * config, taken from the cache at once or after a network load. The adapter callback updates
 * selectedIndex, and purchase uses it to pick the product, confirm the price and start one of two
 * payment paths. The PayCallback methods dismiss the dialog, show toasts and post PayResultEvent
 * so that other screens learn the outcome.
 */
package com.talvavia.ivy.vip.dialog

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.talvavia.ivy.business.jank.JankStatsActivity
import com.talvavia.ivy.business.module.pay.dialog.ConfirmBuyDialog
import com.talvavia.ivy.business.widget.dialog.AppBottomSheetDialog
import com.talvavia.ivy.vip.svip.dialog.VipUpgradeSvipHintDialog

import app.shared.base.core.account.AccountManager
import app.base.core.common.manager.GoodsConfigManager
import app.ivy.core.common.model.goods.GoodsConfigEntity
import app.ivy.core.common.model.pay.PayParamsData
import app.shared.kit.base.model.purchase.BannerType
import app.shared.kit.base.model.purchase.GoodsType
import app.shared.kit.base.model.purchase.PayScene
import app.shared.kit.base.model.purchase.PurchaseDialogParams
import app.shared.kit.base.model.purchase.QtCoinType
import base.ivy.core.net.api.callback.ApiCallback
import app.client.base.common.provider.ProviderManager
import app.shared.kit.base.report.CrashReporter
import app.ivy.core.common.service.pay.PayManager
import app.ivy.core.common.service.pay.callback.PayCallback
import app.ivy.core.common.service.pay.event.PayResultEvent
import app.shared.kit.base.service.pay.event.QtCoinPurchasedEvent
import app.common.core.base.track.TrackManager
import app.shared.core.common.util.EventBusHelper
import app.base.core.common.util.ToastUtil
import app.shared.core.common.ext.dimenPx
import app.client.core.common.util.gone
import app.client.core.common.util.visible
import app.ivy.core.common.manager.VipManager
import app.shared.kit.qtcoin.adapter.QtCoinGoodsAdapter
import app.shared.kit.qtcoin.data.GoodsIndexHelper
import app.shared.kit.qtcoin.data.QtCoinBannerData
import app.shared.kit.qtcoin.decoration.QtCoinItemDecoration
import app.shared.kit.qtcoin.model.QtCoinBannerItem
import app.shared.kit.ui.lifecycle.ActivityUtil
import app.shared.kit.vip.R
import app.shared.kit.vip.databinding.DialogQtCoinBinding

@Route(path = "/module_vip/qt_coin_dialog")
class QtCoinDialog : AppBottomSheetDialog(), PayCallback {

    /**
     * Assigned in onCreateView, so any access before the view is inflated throws.
     */
    private lateinit var binding: DialogQtCoinBinding

    /**
     * Set only through updateGoodsConfig, either at once from the cache or later in the network
     * callback; purchase checks isInitialized because the buy button can be tapped before the load
     * returns.
     */
    private lateinit var goodsConfigEntity: GoodsConfigEntity

    /**
     * Built in initView; initGoodsList reads its size for the item decoration, so initView must
     * run first, as it does in onCreateView.
     */
    private lateinit var list: List<QtCoinBannerItem>

    /**
     * Index into goodsConfigEntity.qtCoinConfigs, set first to GoodsIndexHelper's default and then
     * by adapter clicks; purchase and showSomethingPurchased both read it.
     */
    private var selectedIndex: Int = 0

    /**
     * Set only on the payType 2 path; the lifecycle observer added in initView clears it and
     * re-reads the balance once.
     */
    private var needRefresh: Boolean = false

    private var extraType: Int = 0

    private var extraFlag: Boolean = false

    /**
     * Forwarded unchanged into every PayResultEvent this dialog posts.
     */
    private var eventSource: String? = null
    private var eventPage: String? = null

    /**
     * Passed to tracking and to PayParamsData; it stays empty when the arguments are missing.
     */
    private var source: String = ""

    /**
     * Selects the first banner page through QtCoinBannerData.positionMap.
     */
    private var coinType: QtCoinType = QtCoinType.NONE

    private var payScene: PayScene = PayScene.none

    /**
     * Fallback used when super.show throws IllegalStateException. It sets DialogFragment's private
     * mDismissed to false and then adds the fragment itself; a failed field lookup is only
     * printed, and the transaction still runs.
     */
    private fun showByReflection(manager: FragmentManager, tag: String?) {
        try {
            DialogFragment::class.java.getDeclaredField("mDismissed").apply {
                isAccessible = true
                set(this@QtCoinDialog, false)
            }
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }

        try {
            DialogFragment::class.java.getDeclaredField("").apply {
                isAccessible = true
                set(this@QtCoinDialog, true)
            }
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }

        // commitAllowingStateLoss does not throw after the host state is saved, but this add can
        // be lost if the activity is later recreated.
        val ft = manager.beginTransaction()
        ft.add(this, tag) // add the fragment
        ft.commitAllowingStateLoss()
    }

    /**
     * An IllegalStateException is reported and the reflection path is tried; any other exception
     * is only reported, and the dialog is not shown.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (e: IllegalStateException) {
            CrashReporter.report(e)
            showByReflection(manager, tag)
        } catch (e: Exception) {
            CrashReporter.report(e)
        }
    }

    /**
     * Forwards only when ActivityUtil.isAlive accepts this fragment's current activity; otherwise
     * nothing happens and nothing is reported.
     */
    override fun showNow(manager: FragmentManager, tag: String?) {
        if (ActivityUtil.isAlive(activity)) {
            super.showNow(manager, tag)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val data = arguments?.getParcelable<PurchaseDialogParams>("PARAMS_PURCHASE_DIALOG")

        // Without params the dialog dismisses itself, and the fields keep their defaults (NONE,
        // none, empty source).
        if (data == null) {
            dismissAllowingStateLoss()
            return
        }

        source = data.source
        coinType = data.coinType
        payScene = data.payScene
        extraType = data.extraType
        extraFlag = data.extraFlag
        eventSource = data.eventSource
        eventPage = data.eventPage
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Fires only on cancel, such as a back press or an outside tap, and posts errorCode 102; a
        // dismiss after a payment succeeds does not trigger it.
        dialog?.setOnCancelListener {
            EventBusHelper.post(PayResultEvent(eventSource, eventPage, errorCode = 102, errorMsg = "close"))
        }

        binding = DialogQtCoinBinding.inflate(inflater)
        initView()

        // On a cache hit the cached entity is used at once and loadGoodsConfig(null) refreshes the
        // cache with no callback, so this dialog keeps the older data. On a miss the list appears
        // only on success; on error a toast shows, and purchase returns early.
        val cachedConfig = GoodsConfigManager.getInstance().cachedGoodsConfig()
        if (cachedConfig == null) {
            val listener = object : ApiCallback<GoodsConfigEntity>() {
                override fun onError(errorMessage: String?) {
                    ToastUtil.show("$errorMessage")
                }

                override fun onSuccess(data: GoodsConfigEntity) {
                    updateGoodsConfig(data)
                    initGoodsList()
                }
            }
            GoodsConfigManager.getInstance().loadGoodsConfig(listener)
        } else {
            GoodsConfigManager.getInstance().loadGoodsConfig(null)
            updateGoodsConfig(cachedConfig)
            initGoodsList()
        }

        // Reported on every onCreateView, including when the cache is empty.
        sendShow()
        return binding.root
    }

    fun sendShow() {
        TrackManager.getInstance().reportShow(source, "", "", "")
    }

    fun updateGoodsConfig(entity: GoodsConfigEntity) {
        goodsConfigEntity = entity
    }

    fun initGoodsList() {
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        binding.qtCoinList.layoutManager = layoutManager
        val goodsType = GoodsType.QTCOIN
        // The default index comes from the same entity that the adapter shows, so it stays within
        // qtCoinConfigs.
        selectedIndex = GoodsIndexHelper.defaultIndex(goodsType, goodsConfigEntity)
        binding.qtCoinList.addItemDecoration(QtCoinItemDecoration(dimenPx(R.dimen.ios14), list.size))
        binding.qtCoinList.adapter = QtCoinGoodsAdapter(goodsType, goodsConfigEntity) { position ->
            selectedIndex = position
        }
    }

    fun initView() {
        // With no context, list stays uninitialized and the banner and balance are not set.
        if (context == null) return

        list = QtCoinBannerData.buildItems()

        val priceInfo = GoodsConfigManager.getInstance().qtCoinConfig()?.priceInfo
        if (priceInfo != null) {
            // Super-like and note share the superLike price; other coin types keep the price set
            // by buildItems.
            for (item in list) {
                when (item.coinType) {
                    QtCoinType.QT_COIN_SUPER_LIKE, QtCoinType.QT_COIN_NOTE -> item.price = priceInfo.superLike.price
                    QtCoinType.QT_COIN_ID_CARD -> item.price = priceInfo.idCard.price
                    QtCoinType.QT_COIN_MORE_RECOMMEND -> item.price = priceInfo.moreRecommend.price
                    QtCoinType.QT_COIN_TEN_EXPOSE -> item.price = priceInfo.tenExpose.price
                    QtCoinType.QT_COIN_UNLOCK_ANONYMOUS -> item.price = priceInfo.unlockAnonymous.price
                    else -> {}
                }
            }
        }

        /*** 设置Banner ***/
        val initPos = QtCoinBannerData.positionMap()[coinType] ?: 0
        binding.qtCoinBanner.setData(BannerType.QtCoin, list, initPos)
        /*** 设置余额 ***/
        val remain = AccountManager.getInstance().currentUser().qtCoinBalance
        binding.qtCoinRemain.text = getString(R.string.qt_coin_remain, remain)
        /*** 设置充值 ***/
        binding.qtCoinBuy.setOnClickListener { purchase() }
        /*** 设置入口 ***/
        if (VipManager.getInstance().isFreeQtCoinEntryEnabled()) {
            binding.qtCoinFreeToGet.visible()
        } else {
            binding.qtCoinFreeToGet.gone()
        }
        // The listener is set even when the entry is hidden.
        binding.qtCoinFreeToGet.setOnClickListener {
            ProviderManager.getMineProvider()?.openFreeQtCoinPage(requireActivity(), false, "\u9752\u85e4\u5e01\u4e0d\u8db3\u5f39\u7a97")
        }
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)
                // Clearing the flag first means only the first resume after a payType 2 payment
                // re-reads the balance.
                if (needRefresh) {
                    needRefresh = false
                    binding.qtCoinRemain.text = getString(
                        R.string.qt_coin_remain,
                        AccountManager.getInstance().currentUser().qtCoinBalance
                    )
                }
            }
        })
    }

    fun purchase() {
        val activity = activity
        // The restriction check runs only when the fragment has an activity; a restricted user is
        // sent to the restricted page and no product is read.
        if (activity != null && VipManager.getInstance().isPurchaseRestricted()) {
            ProviderManager.getMineProvider()?.openPurchaseRestrictedPage(activity)
            return
        }

        if (!::goodsConfigEntity.isInitialized) return
        // The confirm dialog shows product.price divided by 100, and the payType it returns is
        // passed with productId to startPay.
        val product = goodsConfigEntity.qtCoinConfigs[selectedIndex]
        ConfirmBuyDialog((product.price / 100).toString()) { payType ->
            startPay(payType, product.productId)
        }.showNow(parentFragmentManager, "ConfirmBuyDialog")
    }

    private fun startPay(payType: Int, cid: Long) {
        // The purchase is tracked before payType is checked, so a payType other than 1 or 2 is
        // still reported even though no payment starts.
        reportPurchase(cid)

        val payRequest = PayParamsData(cid, source)
        // Type 1 pays through the activity; type 2 opens a pay dialog in childFragmentManager and
        // marks the balance for a refresh on resume.
        if (payType == 1) {
            PayManager.getInstance().startPay(activity, payRequest, this)
        } else if (payType == 2) {
            needRefresh = true
            PayManager.getInstance().showPayDialog(childFragmentManager, payRequest, this)
        }
    }

    fun reportPurchase(cid: Long?) {
        TrackManager.getInstance().reportPurchase(cid, source)
    }

    override fun onSubscriptionRestored(cid: Long?) {
        // 恢复订阅套餐成功
        dismiss()
        ToastUtil.show("\u6062\u590d\u8ba2\u9605\u5957\u9910\u6210\u529f")
    }

    override fun onSubscriptionSwitched(cid: Long?) {
        // 切换订阅套餐成功
        dismiss()
        ToastUtil.show("\u5207\u6362\u8ba2\u9605\u5957\u9910\u6210\u529f")
    }

    override fun onPaySuccess(result: Long, cid: Long, isYearVip: Boolean) {
        // showSomethingPurchased runs before dismiss; it reads goodsConfigEntity and
        // selectedIndex, then posts events.
        VipUpgradeSvipHintDialog.showIfNeeded(requireActivity(), isYearVip)
        Log.d("PurchaseDialog", "onPaySuccess")
        showSomethingPurchased()
        Log.d("PurchaseDialog", "after showSomethingPurchased")
        dismiss()
        ToastUtil.show("")

        EventBusHelper.post(PayResultEvent(eventSource, eventPage, result))
    }

    override fun onPayFailed(result: Long, msg: String?) {
        val message = msg ?: ""
        // The dialog stays open after a failure so the user can retry; a null msg becomes an empty
        // string for both the toast and the event.
        ToastUtil.show(message)

        EventBusHelper.post(PayResultEvent(eventSource, eventPage, errorCode = 101, errorMsg = message))
    }

    fun showSomethingPurchased() {
        // The status is captured before refreshVip; the purchased dialog appears only if the user
        // had a status before the refresh.
        val membership = VipManager.getInstance().getVipStatus()
        val product = goodsConfigEntity.qtCoinConfigs[selectedIndex]
        VipManager.getInstance().refreshVip { refreshed ->
            if (membership != null) {
                ProviderManager.getMineProvider()?.showPurchasedDialog("${product.productId}", refreshed, product.productId)
            }
        }

        // Posted at once, without waiting for refreshVip to call back.
        EventBusHelper.post(QtCoinPurchasedEvent(product.productId))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the "Dialog" jank state that onResume puts; nothing removes it on pause.
        if (activity is JankStatsActivity) {
            (activity as JankStatsActivity).removeJankState("Dialog")
        }
    }

    override fun onResume() {
        super.onResume()
        if (activity is JankStatsActivity) {
            (activity as JankStatsActivity).putJankState("Dialog", QtCoinDialog::class.java.simpleName)
        }
    }

}
