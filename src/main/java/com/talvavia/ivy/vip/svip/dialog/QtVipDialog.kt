/*
 * A purchase dialog for the QT_VIP tier, built on BasePurchaseDialog. onCreateView inflates the
 * binding, fills static views, reports the show event, loads data and binds the pay button, then
 * asks VipConfigManager for the price config. The loader's callbacks build the price list, dismiss
 * the dialog or redraw the pay button. The chosen payment method and auto-renew flag live in
 * payWay and autoSub; the agreement checkbox changes them, and so do fragment results under two
 * request keys. Experiment groups "buy_button" and "ali_pay_auto_sub" decide the pay button text,
 * whether the method and agreement rows show, and how onConfigChanged starts payment.
 */
package com.talvavia.ivy.vip.svip.dialog

import android.graphics.Typeface
import android.os.Bundle
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentResultListener
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.core.base.config.ExperimentManager
import app.common.core.base.ext.dpToPx
import app.common.core.base.ext.expandTouchArea
import app.common.core.base.ext.loadImage
import app.common.core.base.ext.setTextColorRes
import app.common.core.base.ext.setTextSizeAndColor
import app.common.core.base.model.bean.VipPriceConfig
import app.common.core.base.model.bean.VipPriceItem
import app.common.core.base.model.type.VipPrivilegeType
import app.shared.base.core.model.vip.VipType
import app.common.core.base.pay.VipConfigManager
import app.common.core.base.track.TrackManager
import app.common.core.purchase.adapter.VipPriceAdapter
import app.common.core.purchase.decoration.HorizontalSpaceDecoration
import app.common.core.purchase.helper.VipPriceHelper
import app.common.core.purchase.helper.VipTextHelper
import app.common.core.ui.text.span.SpanBuilder
import app.common.core.vip.R
import app.common.core.vip.databinding.DialogQtVipBinding
import com.alibaba.android.arouter.facade.annotation.Route
import com.talvavia.ivy.business.jank.JankStatsActivity
import com.talvavia.ivy.vip.dialog.ChoosePayMethodDialog

/**
 * 会员购买弹窗
 * 继承 BasePurchaseDialog，额外提供支付方式选择、自动续费勾选框和续费协议文案
 */
@Route(path = "/module_vip/qt_vip_dialog")
class QtVipDialog : BasePurchaseDialog() {

    /**
     * Assigned only in onCreateView, so fragment-result handling checks isBindingReady before
     * touching views.
     */
    private lateinit var mBinding: DialogQtVipBinding

    // 当前选中的支付方式，1 为支付宝
    private var payWay = 1

    // 是否开启自动续费
    private var autoSub = true


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setCancelable(true)
        mBinding = DialogQtVipBinding.inflate(inflater)

        initViews()
        reportShow()
        loadData()
        bindPayButtonClick()

        // The first callback builds the price list, the second closes the dialog and the third
        // only redraws the pay button.
        VipConfigManager.getInstance()
            .loadVipConfig(
                { initRecyclerView() },
                { dismissAllowingStateLoss() },
                { refreshPayButton() }
            )

        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A single listener serves both request keys. Being tied to viewLifecycleOwner, it is
        // dropped when the view is destroyed. It is registered on parentFragmentManager, the same
        // manager used to show ChoosePayMethodDialog.
        val resultListener = FragmentResultListener { requestKey, result ->
            handlePayResult(requestKey, result)
        }
        parentFragmentManager.setFragmentResultListener("PAY_METHOD_REQUEST_KEY", viewLifecycleOwner, resultListener)
        parentFragmentManager.setFragmentResultListener("CONFIRM_PAY_REQUEST_KEY", viewLifecycleOwner, resultListener)
    }

    /**
     * 处理支付方式选择与确认支付的结果
     */
    private fun handlePayResult(requestKey: String, result: Bundle) {
        // Both keys copy payWay and autoSub from the bundle, defaulting to 1 and true, but only
        // the confirm key starts a payment.
        when (requestKey) {
            "PAY_METHOD_REQUEST_KEY" -> {
                payWay = result.getInt("payWay", 1)
                autoSub = result.getBoolean("autoSub", true)
                if (isBindingReady()) updatePayMethodView()
            }
            "CONFIRM_PAY_REQUEST_KEY" -> {
                payWay = result.getInt("payWay", 1)
                autoSub = result.getBoolean("autoSub", true)
                if (isBindingReady()) {
                    updatePayMethodView()
                    // Auto-renew is requested only for Alipay: payWay 2 with autoSub true gives
                    // false, and payWay 1 with autoSub false also gives false.
                    val useAutoSub = payWay == 1 && autoSub
                    pay(payWay, currentConfig.productId, useAutoSub)
                }
            }
        }
    }

    /**
     * 初始化 View（文案、背景图）
     */
    private fun initViews() {
        mBinding.contentLayout.olderUserLayout.visibility = View.GONE

        setRenewDesc(VipTextHelper.getRenewDesc(getUserVipInfo()))
        mBinding.contentLayout.privilegeView.setData(VipPrivilegeType.QT_VIP, getPrivilegeList(), 0)
        mBinding.contentLayout.bgIv.loadImage(R.drawable.dialog_qt_vip_bg)
    }

    /**
     * 埋点：弹窗展示
     */
    private fun reportShow() {
        TrackManager.getInstance().trackVipPay(getSource(), "会员", "手动支付", "单次", getTrackParams())
    }

    /**
     * 初始化 RecyclerView（横向档位列表）+ 支付按钮样式
     */
    private fun initRecyclerView() {
        // The promotion flag is set before the adapter is created, and refreshContent sets it
        // again whenever the data changes.
        setHasPromotion(VipPriceHelper.hasPromotion(VipType.QT_VIP, getVipInfo()))
        val adapter = VipPriceAdapter(VipType.QT_VIP, getVipInfo()) { onPriceItemSelected(it) }
        val layoutManager = LinearLayoutManager(context).apply {
            this.orientation = LinearLayoutManager.HORIZONTAL
        }
        mBinding.contentLayout.vipPriceRv.apply {
            this.layoutManager = layoutManager
            this.adapter = adapter
            // The decoration receives the item count as it stands at creation time.
            addItemDecoration(HorizontalSpaceDecoration(getItemSpace(), adapter.itemCount))
        }
        refreshPayButton()
        // 根布局完成测量后，用其高度设置弹窗展开高度
        mBinding.root.post {
            getBehavior().setPeekHeight(mBinding.root.height)
        }
    }

    private fun onPriceItemSelected(item: VipPriceItem) {
        selectPriceItem(item)
    }

    /**
     * 刷新底部支付按钮内容
     * - 按钮文案：固定 "立即开通"，实验组追加档位金额与优惠金额
     * - 实验组展示支付方式选择行与自动续费协议勾选区
     */
    private fun refreshPayButton() {
        val tv = mBinding.contentLayout.payTv
        tv.setTextSizeAndColor(R.dimen.ios24, R.color.textTitle)
        val baseText = getString(R.string.open_right_now)
        // In group A the label gets the selected tier's price, the price divided by 100, and
        // possibly a discount line.
        if (ExperimentManager.isGroupA("buy_button")) {
            tv.typeface = Typeface.DEFAULT
            tv.movementMethod = LinkMovementMethod.getInstance()
            val ssb = SpanBuilder()
            // The text is wrapped in ClickableSpans that forward to performClick.
            // LinkMovementMethod consumes touches on spans, and without this forwarding the
            // button's own click listener would not fire. updateDrawState keeps the button colour
            // and removes the link underline.
            ssb.append("$baseText ￥${getVipInfo().configs[selectedIndex].price / 100}", object : ClickableSpan() {
                override fun onClick(widget: View) {
                    tv.performClick()
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = tv.currentTextColor
                    ds.isUnderlineText = false
                }
            })
            val discount = VipPriceHelper.getDiscount(getVipInfo().configs[selectedIndex])
            // The discount line is appended only when the helper returns a positive amount.
            if (discount > 0) {
                ssb.append("\n已优惠 ¥$discount", object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        tv.performClick()
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = tv.currentTextColor
                        ds.isUnderlineText = false
                    }
                })
            }
            tv.text = ssb.build()
        } else {
            tv.text = baseText
            // Outside group A the label is plain text, and its colour is set explicitly to
            // override the colour applied on every refresh.
            tv.setTextColorRes(R.color.textWhite)
        }

        val v = mBinding.contentLayout
        // Only group B shows the payment-method row and the agreement row.
        if (ExperimentManager.isGroupB("ali_pay_auto_sub")) {
            v.payMethodView.root.visibility = View.VISIBLE
            v.payMethodPrivacy.root.visibility = View.VISIBLE

            val layoutParams = tv.layoutParams as ViewGroup.MarginLayoutParams
            // The top margin changes with the extra rows: 12dp here, 20dp when they are hidden.
            layoutParams.topMargin = dpToPx(12f)
            tv.layoutParams = layoutParams

            updatePayMethodView()

            val tvAgree = v.payMethodPrivacy.privacyContent
            tvAgree.movementMethod = LinkMovementMethod.getInstance()
            val ssb2 = SpanBuilder()
            // Tapping "同意" toggles the checkbox, which through its listener also updates autoSub.
            ssb2.append("同意", object : ClickableSpan() {
                override fun onClick(widget: View) {
                    v.payMethodPrivacy.privacyCb.toggle()
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            })
            ssb2.append("《连续订阅会员服务协议》", object : ClickableSpan() {
                override fun onClick(widget: View) {
                    widget.cancelPendingInputEvents()
                }

                override fun updateDrawState(ds: TextPaint) {
                    // Only the agreement title is recoloured. The other spans keep the TextView's
                    // default link colour.
                    ds.color = ContextCompat.getColor(requireContext(), R.color.textTitle)
                    ds.isUnderlineText = false
                }
            })
            ssb2.append("，可随时取消")
            tvAgree.text = ssb2.build()

            v.payMethodPrivacy.privacyCb.expandTouchArea()
            // The checkbox writes autoSub directly, without going through a fragment result.
            v.payMethodPrivacy.privacyCb.setOnCheckedChangeListener { _, isChecked ->
                autoSub = isChecked
            }

            v.payMethodView.root.setOnClickListener {
                // The chooser is opened with the current payWay and autoSub so it starts from the
                // dialog's state.
                ChoosePayMethodDialog.create(payWay, autoSub)
                    .showNow(parentFragmentManager, "ChoosePayMethodDialog")
            }
        } else {
            v.payMethodView.root.visibility = View.GONE
            v.payMethodPrivacy.root.visibility = View.GONE

            val layoutParams = tv.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.topMargin = dpToPx(20f)
            tv.layoutParams = layoutParams
        }
    }

    /**
     * 更新支付方式选择行
     * 支付宝：显示自动续费勾选区；其他支付方式：隐藏勾选区
     */
    private fun updatePayMethodView() {
        // Outside group B these rows are hidden, so nothing is updated.
        if (!ExperimentManager.isGroupB("ali_pay_auto_sub")) return

        val v = mBinding.contentLayout
        // Setting isChecked fires the change listener, which writes the same value back into
        // autoSub.
        v.payMethodPrivacy.privacyCb.isChecked = autoSub
        if (payWay == 1) {
            v.payMethodView.payIconIv.setImageResource(R.drawable.pay_alipay_small)
            v.payMethodView.payNameTv.setText(R.string.ali_pay)
            v.payMethodPrivacy.root.visibility = View.VISIBLE
        } else {
            v.payMethodView.payIconIv.setImageResource(R.drawable.pay_wechat_small)
            v.payMethodView.payNameTv.setText(R.string.wechat_pay)
            // INVISIBLE rather than GONE keeps the row's space, so the pay button does not move
            // when the method changes.
            v.payMethodPrivacy.root.visibility = View.INVISIBLE
        }
    }

    /**
     * 点击"开通"按钮时触发付款
     */
    private fun bindPayButtonClick() {
        mBinding.contentLayout.payTv.setOnClickListener { onPayClick() }
    }


    override fun onResume() {
        super.onResume()
        // The state added here is removed only in onDestroy, not on pause.
        val host = activity
        if (host is JankStatsActivity) {
            host.putJankState("Dialog", QtVipDialog::class.java.simpleName)
        }
    }

    /**
     * 按实验分组决定直接支付、先选择支付方式或走父类默认流程
     */
    override fun onConfigChanged(currentConfig: VipPriceConfig) {
        // Group B pays at once with the stored method. Group A first opens the chooser with its
        // default arguments, and payment then follows the confirm result. Every other group uses
        // the base class flow.
        if (ExperimentManager.isGroupB("ali_pay_auto_sub")) {
            val useAutoSub = payWay == 1 && autoSub
            pay(payWay, currentConfig.productId, useAutoSub)
        } else if (ExperimentManager.isGroupA("ali_pay_auto_sub")) {
            val dialog = ChoosePayMethodDialog.create()
            dialog.showNow(parentFragmentManager, "ChoosePayMethodDialog")
        } else {
            super.onConfigChanged(currentConfig)
        }
    }

    override fun refreshContent() {
        // After the base refresh, the adapter, the promotion flag and the pay button are all
        // brought in line with the new getVipInfo data.
        super.refreshContent()
        (mBinding.contentLayout.vipPriceRv.adapter as? VipPriceAdapter)?.updateData(getVipInfo())
        val hasPromotion = VipPriceHelper.hasPromotion(VipType.QT_VIP, getVipInfo())
        setHasPromotion(hasPromotion)
        refreshPayButton()
    }

    /**
     * Reflects whether the lateinit binding has been assigned yet.
     */
    private fun isBindingReady(): Boolean = this::mBinding.isInitialized

    override fun onDestroy() {
        super.onDestroy()
        val host = activity
        if (host is JankStatsActivity) {
            host.removeJankState("Dialog")
        }
    }

    /**
     * Starts the privilege carousel's automatic paging.
     */
    override fun resumeCarousel() {
        mBinding.contentLayout.privilegeView.startAutoPlay()
    }


    /**
     * Stops the privilege carousel's automatic paging.
     */
    override fun pauseCarousel() {
        mBinding.contentLayout.privilegeView.stopAutoPlay()
    }
}
