/*
 * Shows a bottom sheet that lists goods horizontally and lets the user unlock with their balance
 * or open recharge. onCreate copies goods, source and balance from the parcelable arguments, and
 * only then does onCreateView inflate the binding and run setupViews, which chooses a default item
 * and styles the unlock button. The unlock button is enabled only when balance covers the selected
 * item's required count. Tapping it opens a ConfirmBuyDialog whose confirm callback starts payment
 * through PayManager, and the sheet dismisses itself on success. The adapter's selected position
 * is shared state read by the selection callback, the button styling and the click handlers.
 */
package com.talvavia.ivy.recommend.selected.dialog

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.talvavia.ivy.base.config.FeatureConfig
import com.talvavia.ivy.base.entity.goods.GoodsEntity
import app.ivy.core.common.model.pay.PayParamsData
import com.talvavia.ivy.base.entity.user.AvatarInfo
import app.client.base.common.provider.ProviderManager
import app.ivy.core.common.service.pay.PayManager
import app.ivy.core.common.service.pay.callback.PayCallback
import app.common.core.base.track.TrackManager
import lib.app.core.UserManager
import com.talvavia.ivy.base.view.ViewVisibilityUtils
import com.talvavia.ivy.business.jank.JankStatsActivity
import com.talvavia.ivy.business.module.pay.dialog.ConfirmBuyCallback
import com.talvavia.ivy.business.module.pay.dialog.ConfirmBuyDialog
import com.talvavia.ivy.business.widget.dialog.AppBottomSheetDialog
import app.common.core.ui.text.span.SpanBuilder
import com.talvavia.ivy.feature.selected.adapter.GoodsAdapter
import com.talvavia.ivy.feature.selected.model.SelectedPurchaseParams
import com.talvavia.ivy.module.goods.GoodsExtraHelper
import com.talvavia.ivy.resource.R
import com.talvavia.ivy.resource.databinding.DialogSelectedPurchaseBinding
import org.json.JSONObject

/**
 * goodsList, balance and the adapter's selected position are the shared state that all button
 * logic reads.
 */
class SelectedPurchaseDialog : AppBottomSheetDialog() {
    // 购买参数
    private var goodsList = ArrayList<GoodsEntity>()
    /**
     * Passed to every purchase-show tracking event.
     */
    private var source = ""

    /**
     * Compared against getRequiredCount of the selected goods to decide whether unlocking is
     * possible.
     */
    private var balance = 0

    /**
     * Assigned in onCreateView, so any method that touches the views must run after that point.
     */
    private lateinit var binding: DialogSelectedPurchaseBinding

    /**
     * Must stay declared above adapter, because Kotlin initialises properties in order and the
     * adapter captures this value at construction. The callback receives the new index, updates
     * the button from balance against that item's required count, and reports a show event.
     */
    private var onGoodsSelected: (Int) -> Unit = {
        // 更新按钮状态
        val price = goodsList[it].getRequiredCount()
        if (balance >= price) {
            setUnlockButtonState(true)
        } else {
            setUnlockButtonState(false)
        }
        TrackManager.getInstance().trackPurchaseShow(source, "" + goodsList[it].getGoodsId(), "", "")
    }

    /**
     * The adapter owns the selected position that every other method reads.
     */
    private var adapter = GoodsAdapter(onGoodsSelected)

    // 设置View
    private fun setupViews() {
        // Gender 1 selects the male background; any other value selects the female one.
        val user = UserManager.getInstance().getUserInfo()
        // 设置background
        if (user.getGender() == 1) {
            binding.backgroundImage.setImageResource(R.drawable.selected_purchase_dialog_male)
        } else {
            binding.backgroundImage.setImageResource(R.drawable.selected_purchase_dialog_female)
        }

        binding.avatarView.setAvatar(
            AvatarInfo(
                avatar = user.getAvatarUrl()
            )
        )

        // 横向滚动列表
        binding.goodsRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // The decoration receives this dialog as its constructor argument.
        binding.goodsRecyclerView.addItemDecoration(SpacingDecoration(this))
        binding.goodsRecyclerView.adapter = adapter

        // Picks the second item when it exists and is affordable, otherwise the first. For
        // example, with required counts [10, 25] and balance 30, item 1 is chosen and enabled;
        // with balance 20, item 0 is chosen and enabled because 20 >= 10. The selection is set
        // before setUnlockButtonState because that method reads the selected item.
        if (goodsList.size > 0) {
            if (goodsList.size > 1 && balance >= goodsList[1].getRequiredCount()) {
                // 默认选中第2个商品
                adapter.setSelectedPosition(1)
                setUnlockButtonState(true)
                reportPurchaseShow(goodsList[1].getGoodsId())
            } else {
                adapter.setSelectedPosition(0)
                reportPurchaseShow(goodsList[0].getGoodsId())
                setUnlockButtonState(balance >= goodsList[0].getRequiredCount())
            }
        }
        // An empty goods list skips the selection above and leaves the button in its layout state.
        adapter.setData(goodsList)

        // 点击事件
        binding.selectedUnlockNowBtn.setOnClickListener {
            onUnlockNowClicked(it)
        }
        binding.rechargeBtn.setOnClickListener {
            openRecharge(it)
        }
    }

    // 上报埋点
    private fun reportPurchaseShow(index: String) {
        TrackManager.getInstance().trackPurchaseShow(source, "" + index, "", "")
    }

    // 启动支付流程
    private fun launchPayment(
        payType: Int,
        ownerUid: Long,
        payId: Int,
        price: String,
        payRequestCallback: PayCallback
    ) {
        // Returns without doing anything if the dialog is no longer attached to an activity.
        val activity = activity ?: return

        val model = PayParamsData(
            payId.toLong(),
            "selected"
        )
        // Type 1 starts payment directly and type 2 shows the pay dialog; any other type does
        // nothing.
        when (payType) {
            1 -> {
                PayManager.getInstance().startPay(
                    activity,
                    model,
                    payRequestCallback
                )
            }

            2 -> {
                PayManager.getInstance().showPayDialog(
                    activity.supportFragmentManager,
                    model,
                    payRequestCallback
                )
            }
        }
    }

    // 点击“立即解锁”
    private fun onUnlockNowClicked(v: View) {
        val goodsPosition = adapter.getSelectedPosition()
        // Falls back to a price of 0 when the selected position is outside the list.
        val price = if (goodsPosition < goodsList.size) goodsList[goodsPosition].getRequiredCount() else 0

        if (balance >= price) {
            showConfirmBuyDialog()
        }
    }

    // 点击“立即充值”
    private fun openRecharge(v: View) {
        TrackManager.getInstance().trackRechargeClick()
        ProviderManager.getMineProvider()?.showRechargeDialog(parentFragmentManager, 50000, 50008)
    }

    // 弹出购买确认弹窗
    private fun showConfirmBuyDialog() {
        val position = adapter.getSelectedPosition()
        val item = goodsList[position]
        // The dialog is given the item price divided by 100 as its amount text.
        val dialog = ConfirmBuyDialog(
            "${item.getPrice() / 100}",
            object : ConfirmBuyCallback {
                override fun onConfirm(payType: Int) {
                    // 支付
                    launchPayment(
                        payType, item.getOwnerUid(), item.getPayId(),
                        "", payRequestCallback = object : PayCallback {
                            // Only success is handled here, so the sheet stays open after any
                            // other payment outcome.
                            override fun onPaySuccess(orderId: Long, goodsId: Long, isAutoRenew: Boolean) {
                                // 支付成功后关闭弹窗
                                dismiss()
                            }
                        }
                    )
                }
            }
        )

        dialog.show(parentFragmentManager, "ConfirmBuyDialog")
    }

    // 根据balance的值是否足够设置按钮状态
    private fun setUnlockButtonState(enable: Boolean) {
        val context = binding.selectedUnlockNowBtn.context

        // 更新按钮状态
        if (enable) {
            // 按钮恢复黑色样式
            ViewVisibilityUtils.setRoundBackground(binding.selectedUnlockNowBtn, R.dimen.ios24, R.color.buttonBlack10)
            // Reads the adapter's current selection, so setSelectedPosition must already have run.
            val item = goodsList[adapter.getSelectedPosition()]
            // When the "buy_button" feature is on, the label is the unlock text followed by
            // price/100. A positive extra count is appended as a clickable span that opens
            // ExplainDialog, and LinkMovementMethod is set so that span receives taps.
            if (FeatureConfig.isEnabled("buy_button")) {
                val textView = binding.selectedUnlockNowBtn
                val method = LinkMovementMethod.getInstance()
                val spanBuilder = SpanBuilder()
                spanBuilder.append(context.getString(R.string.selected_unlock_now) + "" + item.getPrice() / 100)

                val money = GoodsExtraHelper.getExtraCount(item)
                if (money > 0) {
                    spanBuilder.append("$money") {
                        ExplainDialog().show(context as FragmentActivity)
                    }
                }
                textView.movementMethod = method
                textView.text = spanBuilder.build()
            } else {
                binding.selectedUnlockNowBtn.setText(R.string.selected_unlock_now)
            }
        } else {
            // 按钮变成灰色disable
            ViewVisibilityUtils.setRoundBackground(binding.selectedUnlockNowBtn, R.dimen.ios24, R.color.color_CCCCCC)
            // The disabled state always shows the not-enough text and a grey background.
            binding.selectedUnlockNowBtn.setText(R.string.selected_guest_not_enough)
        }
    }

    /**
     * Sends an expose event carrying the target uid and rem source as JSON properties.
     */
    private fun trackUnlockExpose(targetUid: Long, remSource: String) {
        val properties = mutableMapOf<String, Any>()
        properties.putAll(
            mapOf(
                "target_uid" to targetUid,
                "rem_source" to remSource
            )
        )
        TrackManager.getInstance().trackEvent(
            "unlock_cast_pay_dialog_expose",
            JSONObject(properties)
        )
    }

    // 生命周期
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no arguments or no params, returns early and leaves goodsList empty and balance at
        // 0, so setupViews selects nothing.
        val args = arguments ?: return
        val params = args.getParcelable<SelectedPurchaseParams>(
            "SELECTED_PURCHASE_DIALOG_PARAMS"
        ) ?: return

        goodsList.addAll(params.getGoodsList())
        source = params.getSource()
        balance = params.getBalance()

        // The expose event is sent only when a rem source is present.
        if (params.getRemSource().isNotEmpty()) {
            trackUnlockExpose(params.getTargetUid(), params.getRemSource())
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogSelectedPurchaseBinding.inflate(inflater)

        setupViews()

        return binding.root
    }

    /**
     * Removes the "Dialog" jank state that onResume registered.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (activity is JankStatsActivity) {
            (activity as JankStatsActivity).removeJankState("Dialog")
        }
    }
    /**
     * Tags jank stats with this dialog's class name while it is in the foreground.
     */
    override fun onResume() {
        super.onResume()
        if (activity is JankStatsActivity) {
            (activity as JankStatsActivity).putJankState(
                "Dialog",
                SelectedPurchaseDialog::class.java.simpleName
            )
        }
    }
}
