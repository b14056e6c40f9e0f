/*
 * Drives the SVIP tab on top of BaseVipFragment, which calls these overrides to build and refresh
 * its views. Setup fills a horizontal privilege list, the header and the pay button label from
 * vipInfo(). refreshData repeats those three updates so they stay in step after new data arrives.
 * The privilege container is matched to the catalog by child count. A buy tap passes a login check
 * and isPurchasable() before a confirm dialog opens for the product at selectedIndex().
 */
package com.talvavia.ivy.vip.svip

import androidx.core.content.ContextCompat
import androidx.lifecycle.coroutineScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.shared.base.core.account.AccountManager
import app.shared.base.core.model.vip.PrivilegeType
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
import kotlinx.coroutines.launch

class SvipFragment : BaseVipFragment() {

    override fun setupRecycler() {
        super.setupRecycler()
        // The list scrolls sideways instead of the default vertical direction.
        val layoutManager = LinearLayoutManager(context).apply {
            orientation = RecyclerView.HORIZONTAL
        }

        // 初始化头部信息
        showPrivilegeHeader(VipRepository.headerItems(VipType.SVIP, vipInfo()))

        // Sets the label during setup, so a price shows before any refreshData call; it reads
        // svipConfigs at selectedIndex(), so that entry must already exist.
        updatePriceText()

        val adapter = PrivilegeAdapter(VipType.SVIP, vipInfo(), privilegeClickListener(this))
        binding().recycler.apply {
            this.layoutManager = layoutManager
            this.adapter = adapter
            // The item count is read once here, so the decoration keeps the setup size even if
            // refreshItems later changes the list, e.g. 6 at setup stays 6.
            addItemDecoration(
                PrivilegeItemDecoration(itemSpacing(), totalItemCount = adapter.itemCount)
            )
        }
    }

    /**
     * Reuses child views when the container already holds as many children as the catalog list,
     * and otherwise rebuilds them all; with 8 items and 8 children nothing is recreated, but with
     * 6 children and 8 items the container is cleared and 8 new views are added.
     */
    override fun refreshPrivilegeViews(forceRebuild: Boolean) {
        // New item views need a context, so a detached fragment returns before touching any view.
        val ctx = context ?: return
        val privilegeItems = PrivilegeCatalog.privilegesFor(PrivilegeType.NONE)
        // Fast path: views already match list, just update data in place
        if (binding().privilegeContainer.childCount == privilegeItems.size) {
            // The safe cast skips children of another type instead of throwing.
            for (i in privilegeItems.indices) {
                (binding().privilegeContainer.getChildAt(i) as? VipPrivilegeItemView)
                    ?.bindEntity(privilegeItems[i], VipTab.SVIP)
            }
            return
        }
        // Slow path: rebuild views when count changes
        binding().privilegeContainer.removeAllViews()
        for (prop in privilegeItems) {
            val item = VipPrivilegeItemView(ctx)
            item.bindEntity(prop, VipTab.SVIP)
            binding().privilegeContainer.addView(item)
        }
    }

    override fun setupPayButton() {
        val textView = binding().payButton
        val context = textView.context
        // Builds a style from the loaded drawable plus a solid background and applies it to the
        // button, then sets a fixed text color.
        val payBg = ViewStyler.builder(DrawableUtils.load(context, IconRes.ios24))
            .background(ViewStyler.solidColor("#171E2C"))
        ViewStyler.apply(textView, payBg)
        textView.setTextColor(ContextCompat.getColor(textView.context, ColorRes.color_FFE1B4))
    }

    override fun updatePrivilegeCount() {
        // The label is the catalog size followed by the suffix, e.g. 12 privileges gives "12大特权".
        binding().countText.text = "${PrivilegeCatalog.privilegesFor().size}大特权"
    }

    override fun observeLifecycle() {
        // A plain launch in the lifecycle scope keeps observeSvipState running until the lifecycle
        // is destroyed, whether or not the fragment is started.
        lifecycle.coroutineScope.launch {
            observeSvipState()
        }
    }

    override fun refreshData() {
        // Super runs first, then the adapter, header and price label are rebound with the current
        // vipInfo().
        super.refreshData()
        (binding().recycler.adapter as? PrivilegeAdapter)?.refreshItems(vipInfo())
        showPrivilegeHeader(VipRepository.headerItems(VipType.SVIP, vipInfo()))
        updatePriceText()
    }

    override fun onBuyClick() {
        val activity = activity
        // The login check runs only when the fragment has an activity; a logged-out user sees the
        // mine guide, if a provider is registered, and nothing is bought.
        if (activity != null) {
            if (!AccountManager.getInstance().isLoggedIn) {
                val mineProvider = ProviderManager.getMineProvider()
                mineProvider?.showMineGuide(activity)
                return
            }
        }

        if (!isPurchasable()) {
            return
        }

        // selectedIndex() must lie within svipConfigs, or the list access throws.
        val product = vipInfo().svipConfigs[selectedIndex()]
        ConfirmBuyDialog(VipRepository.formatPrice(product), confirmPurchaseListener(this, product))
            .showNow(parentFragmentManager, "ConfirmBuyDialog")
    }

    fun updatePriceText() {
        // A null user info counts as not SVIP, so the button offers activation rather than
        // renewal.
        if (UserManager.getInstance().userInfo?.isIs_svip == true) {
            binding().payButton.text =
                "续费SVIP ¥${VipRepository.formatPrice(vipInfo().svipConfigs[selectedIndex()])}"
        } else {
            binding().payButton.text =
                "立即开通 ¥${VipRepository.formatPrice(vipInfo().svipConfigs[selectedIndex()])}"
        }
    }

    override fun onResume() {
        super.onResume()
        // Each resume tags jank tracking under the Fragment key with this class's simple name, so
        // the state follows whichever tab is showing.
        if (activity is JankStatsActivity) {
            (activity as JankStatsActivity).putJankState("Fragment", SvipFragment::class.java.simpleName)
        }
    }

}
