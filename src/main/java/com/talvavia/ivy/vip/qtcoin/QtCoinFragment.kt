/*
 * Drives a coin-purchase screen on top of BasePurchaseFragment, which calls the overridden hooks
 * here to fill the horizontal product list, rebuild the usage rows, style the pay bar and send the
 * payment event. Every hook reads binding, so onViewInflated must assign it before the base class
 * starts calling back. The selected product index is shared with the base class through
 * setSelectedIndex and getSelectedIndex. The adapter's tap callback writes that index, and
 * startPurchase later reads it to pick the qtCoinConfigs entry shown in the confirm dialog.
 */
package com.talvavia.ivy.vip.qtcoin

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.core.common.manager.GoodsConfigManager
import app.shared.base.core.model.vip.VipType
import com.app.base.common.model.vip.VipTab
import app.shared.base.core.model.vip.PrivilegeType
import app.client.base.common.provider.ProviderManager
import app.shared.kit.base.track.AnalyticsTracker
import app.shared.kit.base.user.VipState
import app.suite.core.common.util.DimenUtils
import com.talvavia.ivy.base.view.ViewVisibilityUtils
import app.shared.base.ui.style.ViewStyler
import app.shared.base.vip.adapter.PrivilegeAdapter
import app.shared.base.vip.decoration.PrivilegeItemDecoration
import app.shared.kit.vip.repository.CoinUsageRepository
import app.shared.kit.vip.repository.QtCoinRepository
import app.shared.kit.vippage.R
import app.shared.kit.vippage.databinding.FragmentQtCoinBinding
import com.talvavia.ivy.business.jank.JankStatsActivity
import com.talvavia.ivy.business.module.pay.dialog.ConfirmBuyDialog
import com.talvavia.ivy.vip.svip.BasePurchaseFragment
import com.talvavia.ivy.vip.svip.view.VipPrivilegeItemView
import com.talvavia.ivy.vip.view.OlderUserLayout

class QtCoinFragment : BasePurchaseFragment() {

    lateinit var binding: FragmentQtCoinBinding

    override fun setupProductList() {
        super.setupProductList()
        val vipType = VipType.QTCOIN
        // The initial selection comes from the repository for the current purchase model and is
        // set before the adapter is built; later taps replace it through the adapter's position
        // callback.
        setSelectedIndex(QtCoinRepository.defaultIndex(vipType, getPurchaseModel()))
        val adapter = PrivilegeAdapter(vipType, getPurchaseModel().entity) { position -> setSelectedIndex(position) }
        val manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        // Thirteen dp is converted to pixels for this fragment's display and stored before the
        // decoration below is created.
        setPrivilegeSpacing(DimenUtils.dp(this, 13f))
        binding.privilegeList.layoutManager = manager
        binding.privilegeList.adapter = adapter
        // The decoration is given the adapter's item count at creation time, so it reflects the
        // list as it stands now.
        binding.privilegeList.addItemDecoration(
            PrivilegeItemDecoration(
                getItemSpacing(),
                adapter.itemCount
            )
        )
    }

    /**
     * Prices each usage item from the coin goods config, then either rebuilds the row views or
     * rebinds the existing ones in place. The initialize flag is not read here.
     */
    override fun refreshPrivileges(initialize: Boolean) {
        // Returns without touching anything when the fragment has no context, for example when it
        // is not attached.
        val ctx = context ?: return
        val items = CoinUsageRepository.usages()
        val config = GoodsConfigManager.getInstance().qtCoinConfig()
        val privilegeConfig = config?.priceInfo
        // When the config or its priceInfo is missing, the items keep whatever cost they already
        // carry.
        if (privilegeConfig != null) {
            for (item in items) {
                when (item.type()) {
                    PrivilegeType.QT_COIN_ID_CARD -> item.setCost(privilegeConfig.idCard.price)
                    // Two privilege types share the superLike price.
                    PrivilegeType.QT_COIN_SUPER_LIKE, PrivilegeType.QT_COIN_NOTE -> item.setCost(
                        privilegeConfig.superLike.price
                    )

                    PrivilegeType.QT_COIN_MORE_RECOMMEND -> item.setCost(privilegeConfig.moreRecommend.price)
                    PrivilegeType.QT_COIN_TEN_EXPOSE -> item.setCost(privilegeConfig.tenExpose.price)
                    PrivilegeType.QT_COIN_UNLOCK_ANONYMOUS -> item.setCost(privilegeConfig.unlockAnonymous.price)
                    else -> {}
                }
            }
        }
        // Rows are recreated only when the count differs. For example, 6 items and 0 children
        // yield 6 new views, and the method then returns. With equal counts, the loop below
        // rebinds each row by position.
        if (binding.privilegeContainer.childCount != items.size) {
            binding.privilegeContainer.removeAllViews()
            for (i in items.indices) {
                val view = VipPrivilegeItemView(ctx)
                view.bindEntity(items[i], VipTab.QTCOIN)
                binding.privilegeContainer.addView(view)
            }
            return
        }
        for (i in items.indices) {
            val child = binding.privilegeContainer.getChildAt(i)
            // A child that is not a VipPrivilegeItemView is left unbound.
            if (child is VipPrivilegeItemView) {
                child.bindEntity(items[i], VipTab.QTCOIN)
            }
        }
    }

    override fun applyPayBarStyle() {
        val button = binding.payButton
        ViewStyler.apply(
            button,
            ViewStyler.builder(DimenUtils.dimen(button.context, R.dimen.ios24))
                .background(
                    ViewStyler.solidColor(
                        ContextCompat.getColor(
                            button.context,
                            R.color.color_171E2C
                        )
                    )
                )
        )
        button.setTextColor(ContextCompat.getColor(button.context, R.color.white))
        binding.payButton.text = getString(R.string.qt_coin_to_buy)
        // Eligible users see the free-coin entry, and both the spacer and the pay cover become 120
        // dp tall. Everyone else gets 80 dp with the entry hidden. The two views are always set to
        // the same height.
        if (VipState.get().isFreeCoinEligible()) {
            ViewVisibilityUtils.show(binding.qtCoinFreeToGet)
            var params = binding.spaceItem.layoutParams
            params.height = DimenUtils.dp(this, 120f)
            binding.spaceItem.layoutParams = params
            params = binding.payCoverView.layoutParams
            params.height = DimenUtils.dp(this, 120f)
            binding.payCoverView.layoutParams = params
        } else {
            ViewVisibilityUtils.hide(binding.qtCoinFreeToGet)
            var params = binding.spaceItem.layoutParams
            params.height = DimenUtils.dp(this, 80f)
            binding.spaceItem.layoutParams = params
            params = binding.payCoverView.layoutParams
            params.height = DimenUtils.dp(this, 80f)
            binding.payCoverView.layoutParams = params
        }
        // The listener is attached in both branches, even while the entry is hidden, and passes an
        // empty id when no purchase info exists.
        binding.qtCoinFreeToGet.setOnClickListener {
            ProviderManager.getMineProvider()?.showTaskDialog(
                requireActivity(),
                false,
                getPurchaseInfo()?.id() ?: ""
            )
        }
    }

    override fun updatePrivilegeCount() {
        // The label is the number of usage items followed by a fixed suffix, so 6 items give "6"
        // plus the suffix.
        binding.usageCountText.text = CoinUsageRepository.usages().size.toString() + "大用途"
    }

    override fun getOlderUserLayout(): OlderUserLayout {
        return binding.olderUserLayout
    }

    override fun trackPurchase() {
        // Missing purchase info is reported as empty strings for both the id and the type.
        AnalyticsTracker.get().trackPayment(
            getPurchaseInfo()?.id() ?: "",
            "青藤币",
            "手动支付",
            "单次",
            getPurchaseInfo()?.type() ?: ""
        )
    }

    /**
     * Lets the base class check whether the lateinit binding has been assigned before calling
     * hooks that use it.
     */
    override fun isBindingReady(): Boolean = this::binding.isInitialized

    fun setupPayClick() {
        binding.payButton.setOnClickListener { startPurchase() }
    }

    override fun startPurchase() {
        val activity = activity
        // The mine guide takes precedence over buying. If the provider is null, nothing happens
        // and no purchase starts.
        if (activity != null && VipState.get().shouldShowMineGuide()) {
            val navigator = ProviderManager.getMineProvider()
            if (navigator != null) {
                navigator.showMineGuide(activity)
            }
        } else if (canBuy()) {
            // getSelectedIndex must be a valid index into qtCoinConfigs, otherwise this list
            // access throws. The dialog shows the entry's price divided by 100.
            val selected = getPurchaseModel().entity.qtCoinConfigs[getSelectedIndex()]
            ConfirmBuyDialog(
                (selected.price / 100).toString(),
                BuyConfirmListener(this, selected)
            ).showNow(parentFragmentManager, "ConfirmBuyDialog")
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_qt_coin

    override fun onViewInflated(inflatedView: View, savedInstanceState: Bundle?) {
        // The binding is assigned before super.onViewInflated so that any overridden method reached
        // from it can read binding; isBindingReady returns false until this line runs. The pay click
        // listener is attached last, once binding exists.
        binding = FragmentQtCoinBinding.bind(inflatedView)
        super.onViewInflated(inflatedView, savedInstanceState)
        setupPayClick()
    }

    override fun onResume() {
        super.onResume()
        // The fragment's class name is reported only when the host activity is a
        // JankStatsActivity.
        if (activity is JankStatsActivity) {
            (activity as JankStatsActivity).putJankState(
                "Fragment",
                QtCoinFragment::class.java.simpleName
            )
        }
    }
}
