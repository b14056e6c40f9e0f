/*
 * Mirrors the SVIP tab for the VIP tier: the same BaseVipFragment hooks, but every lookup uses
 * VipType.VIP, VipTab.VIP, vipConfigs and the user's VIP flag. Setup and refreshData both feed
 * vipInfo() to the header, the horizontal privilege adapter and the price label, which keeps those
 * three consistent. Privilege views are reused when the container's child count matches
 * vipPrivileges(). A buy needs login and isPurchasable() before a confirm dialog opens for
 * vipConfigs[selectedIndex()]. State is observed only while the lifecycle is at least started.
 */
package com.talvavia.ivy.vip.svip

import android.graphics.drawable.GradientDrawable
import androidx.core.content.ContextCompat
import androidx.lifecycle.coroutineScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.shared.base.core.account.AccountManager
import app.shared.base.core.model.vip.VipType
import app.shared.base.core.util.DrawableUtils
import app.shared.base.res.ColorRes
import app.shared.base.res.IconRes
import app.shared.base.ui.style.ViewStyler
import app.shared.base.vip.adapter.PrivilegeAdapter
import app.shared.base.vip.data.PrivilegeCatalog
import app.shared.base.vip.data.VipRepository
import app.shared.base.vip.decoration.PrivilegeItemDecoration
import app.client.base.common.provider.ProviderManager
import com.app.base.common.model.vip.VipTab
import lib.app.core.UserManager
import com.talvavia.ivy.business.jank.JankStatsActivity
import com.talvavia.ivy.business.module.pay.dialog.ConfirmBuyDialog
import com.talvavia.ivy.vip.svip.view.VipPrivilegeItemView

class VipFragment : BaseVipFragment() {

    override fun setupRecycler() {
        super.setupRecycler()
        // The header is filled from vipInfo() before the adapter is created.
        showPrivilegeHeader(VipRepository.headerItems(VipType.VIP, vipInfo()))

        // The label is set during setup too, reading vipConfigs at selectedIndex(), so that entry
        // must exist by now.
        updatePriceText()
        val adapter = PrivilegeAdapter(VipType.VIP, vipInfo(), privilegeClickListener(this))
        val layoutManager = LinearLayoutManager(context).apply {
            orientation = RecyclerView.HORIZONTAL
        }
        binding().recycler.apply {
            this.layoutManager = layoutManager
            this.adapter = adapter
            // The decoration gets the adapter's count at setup and is not told about later changes
            // made through refreshItems.
            addItemDecoration(
                PrivilegeItemDecoration(itemSpacing(), totalItemCount = adapter.itemCount)
            )
        }
    }

    /**
     * Rebinds children in place when their count equals the privilege list size; for example 5
     * children and 5 privileges are only rebound, while 3 children and 5 privileges trigger a full
     * rebuild.
     */
    override fun refreshPrivilegeViews(forceRebuild: Boolean) {
        // A detached fragment has no context for new item views, so it returns early.
        val ctx = context ?: return
        val privilegeItems = PrivilegeCatalog.vipPrivileges()
        // Fast path: views already match list, just update data in place
        if (binding().privilegeContainer.childCount == privilegeItems.size) {
            for (i in privilegeItems.indices) {
                (binding().privilegeContainer.getChildAt(i) as? VipPrivilegeItemView)
                    ?.bindEntity(privilegeItems[i], VipTab.VIP)
            }
            return
        }
        // Slow path: rebuild views when count changes
        binding().privilegeContainer.removeAllViews()
        for (prop in privilegeItems) {
            val item = VipPrivilegeItemView(ctx)
            item.bindEntity(prop, VipTab.VIP)
            binding().privilegeContainer.addView(item)
        }
    }

    override fun setupPayButton() {
        val textView = binding().payButton
        val context = textView.context
        // The button background is a left-to-right gradient between two colors, with white text
        // set below.
        val payBg = ViewStyler.builder(DrawableUtils.load(context, IconRes.ios24))
            .background(ViewStyler.gradient(GradientDrawable.Orientation.LEFT_RIGHT, "#FF5C00", "#FF7D1F"))
        ViewStyler.apply(textView, payBg)
        textView.setTextColor(ContextCompat.getColor(textView.context, ColorRes.white))
    }

    override fun updatePrivilegeCount() {
        // For example, 10 privileges gives "10大特权".
        binding().countText.text = "${PrivilegeCatalog.vipPrivileges().size}大特权"
    }

    override fun observeLifecycle() {
        // launchWhenStarted suspends observeVipState while the lifecycle is below STARTED and
        // cancels it on destroy.
        lifecycle.coroutineScope.launchWhenStarted {
            observeVipState()
        }
    }

    override fun refreshData() {
        // Super refreshes first; the adapter, header and label then read the same vipInfo().
        super.refreshData()
        (binding().recycler.adapter as? PrivilegeAdapter)?.refreshItems(vipInfo())
        showPrivilegeHeader(VipRepository.headerItems(VipType.VIP, vipInfo()))
        updatePriceText()
    }

    override fun onBuyClick() {
        val activity = activity
        // The login guard needs an attached activity; when the user is logged out it shows the
        // guide and stops before the dialog.
        if (activity != null) {
            if (!AccountManager.getInstance().isLoggedIn) {
                val mineProvider = ProviderManager.getMineProvider()
                mineProvider?.showMineGuide(activity)
                return
            }
        }

        // When isPurchasable() is false, the tap does nothing more.
        if (!isPurchasable()) {
            return
        }

        // selectedIndex() must be a valid index into vipConfigs.
        val product = vipInfo().vipConfigs[selectedIndex()]
        ConfirmBuyDialog(VipRepository.formatPrice(product), confirmPurchaseListener(this, product))
            .showNow(parentFragmentManager, "ConfirmBuyDialog")
    }

    fun updatePriceText() {
        // A missing user info counts as a non-member, so the button offers activation rather than
        // renewal.
        if (UserManager.getInstance().userInfo?.isIs_vip == true) {
            binding().payButton.text =
                "续费VIP ¥${VipRepository.formatPrice(vipInfo().vipConfigs[selectedIndex()])}"
        } else {
            binding().payButton.text =
                "立即开通 ¥${VipRepository.formatPrice(vipInfo().vipConfigs[selectedIndex()])}"
        }
    }

    override fun onResume() {
        super.onResume()
        // Each resume records this fragment's simple name under the Fragment key for jank
        // tracking.
        if (activity is JankStatsActivity) {
            (activity as JankStatsActivity).putJankState("Fragment", VipFragment::class.java.simpleName)
        }
    }

}
