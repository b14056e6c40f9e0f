/*
 * Renders a VIP purchase screen by filling the hooks of BasePurchaseFragment: a horizontal product
 * list, rebuilt privilege rows, a price label on the pay button, and a pay bar whose layout
 * depends on the "ali_pay_auto_sub" experiment. The fields payWay and autoSub hold the chosen
 * payment method and auto-renew choice. The checkbox, dialog results and startPurchase read or
 * write them, and updatePayMethodView draws them. A purchase either calls startPay directly or
 * shows a dialog. Dialog results come back through two parentFragmentManager result keys
 * registered in onViewCreated, and a CONFIRM_PAY_REQUEST_KEY result also starts payment.
 */
package com.talvavia.ivy.vip.svip

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentResultListener
import androidx.lifecycle.coroutineScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.talvavia.ivy.business.jank.JankStatsActivity
import com.talvavia.ivy.business.module.pay.dialog.ConfirmBuyDialog
import com.talvavia.ivy.vip.dialog.ChoosePayMethodDialog
import com.talvavia.ivy.vip.svip.view.VipPrivilegeItemView
import com.talvavia.ivy.vip.view.OlderUserLayout
import app.ivy.core.common.manager.VipManager
import shared.core.app.common.abtest.AbTestManager
import shared.core.app.common.goods.type.ProductType
import app.client.base.common.provider.ProviderManager
import lib.app.core.UserManager
import shared.common.core.util.screen.DisplayUtils
import app.ivy.core.common.util.ToastUtils
import com.talvavia.ivy.base.view.ViewVisibilityUtils
import com.app.base.common.model.vip.VipTab
import shared.core.app.res.R
import shared.core.app.res.databinding.QtVipBinding
import shared.core.app.ui.text.span.LinkTextBuilder
import shared.core.app.vip.adapter.ProductAdapter
import shared.core.app.vip.decoration.SpaceItemDecoration
import shared.core.app.vip.repository.PrivilegeRepository
import shared.core.app.vip.repository.ProductRepository

/**
 * VIP 购买页面，复用 [BasePurchaseFragment] 模板方法。
 */
class QtVipFragment : BasePurchaseFragment() {

    /**
     * This is lateinit. Almost every method here dereferences it, and result callbacks guard with
     * isBindingReady because they can arrive when it is not yet set.
     */
    private lateinit var mBinding: QtVipBinding

    /** 支付方式，默认支付宝 */
    private var payWay: Int = 1

    /** 是否自动续费，默认勾选 */
    private var autoSub: Boolean = true

    override fun getLayoutId() = R.layout.fragment_qt_vip

    override fun onViewInflated(view: View, savedInstanceState: Bundle?) {
        // The binding is assigned before super.onViewInflated, so any overridden hook reached from
        // the base class already finds mBinding initialized.
        mBinding = QtVipBinding.bind(view)
        super.onViewInflated(view, savedInstanceState)
        bindPayButton()
    }

    /** 绑定支付按钮点击 */
    fun bindPayButton() {
        mBinding.payTv.setOnClickListener { startPurchase() }
    }

    override fun getOlderUserLayout(): OlderUserLayout = mBinding.olderUserLayout

    override fun setupProductList() {
        super.setupProductList()
        // The product list is built and passed to the base class before the price text is drawn,
        // because updatePriceText reads the selected product from getPurchaseModel().
        val products = ProductRepository.buildProductList(ProductType.QT_VIP, getPurchaseModel())
        updateProducts(products)
        updatePriceText()

        // ProductSelectCallback holds this fragment, so a product tap in the adapter can report
        // the selection back to it.
        val productAdapter = ProductAdapter(ProductType.QT_VIP, getPurchaseModel(), ProductSelectCallback(this))
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        mBinding.recyclerView.layoutManager = layoutManager
        mBinding.recyclerView.adapter = productAdapter
        // The decoration receives the adapter's item count as it is at setup time, not a live
        // count.
        mBinding.recyclerView.addItemDecoration(
            SpaceItemDecoration(
                getItemSpacing(),
                productAdapter.itemCount
            )
        )
    }

    /** 刷新特权信息（增量更新视图，避免频繁 removeAllViews） */
    override fun refreshPrivileges(show: Boolean) {
        // If the fragment is not attached, no context exists to create item views, so the rows
        // stay as they are.
        val ctx = context ?: return
        val privilegesData = PrivilegeRepository.getPrivileges()
        // 检查视图数量是否一致
        val currentCount = mBinding.itemContainer.childCount
        val newCount = privilegesData.size
        // Views are rebuilt only when the count changes. For example, 6 rows and 6 privileges
        // rebind in place, while 6 rows and 7 privileges remove all rows and create 7 new ones.
        if (currentCount != newCount) {
            // 只有在数量变化时才移除和添加
            mBinding.itemContainer.removeAllViews()
            for (i in privilegesData.indices) {
                val view = VipPrivilegeItemView(ctx)
                view.bindEntity(privilegesData[i], VipTab.QT_VIP)
                mBinding.itemContainer.addView(view)
            }
        } else {
            // 数量一致时只更新现有视图数据
            for (i in privilegesData.indices) {
                (mBinding.itemContainer.getChildAt(i) as? VipPrivilegeItemView)?.bindEntity(
                    privilegesData[i], VipTab.QT_VIP
                )
            }
        }
    }

    /**
     * 设置支付栏样式：
     * - abtest 开启 → 展示支付方式和自动续费协议
     * - abtest 关闭 → 默认 vip_pay_bottom_bg
     */
    override fun applyPayBarStyle() {
        // 支付按钮样式
        ViewVisibilityUtils.setTextStyle(mBinding.payTv, R.dimen.ios24, R.color.textTitle)
        // The text colour is set after setTextStyle, so white overrides the title colour that the
        // style call applies.
        ViewVisibilityUtils.setTextColorRes(mBinding.payTv, R.color.textWhite)

        // With the experiment on, the bar shows the payment method row and the auto-renew
        // agreement. With it off, both are hidden and only the pay button remains.
        val isEnabledAbtest = AbTestManager.isEnabled("ali_pay_auto_sub")
        if (isEnabledAbtest) {
            // 显示支付方式和隐私协议
            mBinding.payBottomContainer.setBackgroundColor(
                ContextCompat.getColor(requireContext(), R.color.white)
            )
            mBinding.payBtnDivider.visibility = View.VISIBLE
            mBinding.payMethodView.root.visibility = View.VISIBLE
            mBinding.payMethodPrivacy.root.visibility = View.VISIBLE

            val layoutParams = mBinding.payTv.layoutParams as ViewGroup.MarginLayoutParams
            // The button gets a 12dp top margin and no bottom margin, and the spacer grows to
            // 160dp. The spacer height sets how much room the taller pay bar needs below the list.
            layoutParams.topMargin = DisplayUtils.dp(this, 12f)
            layoutParams.bottomMargin = 0
            mBinding.payTv.layoutParams = layoutParams

            val space = mBinding.spaceItem
            val spaceParams = space.layoutParams as ConstraintLayout.LayoutParams
            spaceParams.height = DisplayUtils.dp(this, 160f)
            space.layoutParams = spaceParams

            // The method row and checkbox are synced to the current payWay and autoSub before the
            // listeners below are attached.
            updatePayMethodView()

            val privacyContent = mBinding.payMethodPrivacy.privacyContent
            // The agreement text contains clickable spans, and the LinkMovementMethod makes them
            // respond to taps.
            privacyContent.movementMethod = LinkMovementMethod.getInstance()
            privacyContent.text = LinkTextBuilder().apply {
                appendLink("同意", PrivacyAgreementClick(this@QtVipFragment))
                appendLink("《连续订阅会员服务协议》", ServiceAgreementClick(this@QtVipFragment))
                appendLink("，可随时取消")
            }.build()
            ViewVisibilityUtils.expandTouchArea(mBinding.payMethodPrivacy.privacyCb)
            // Toggling the checkbox only stores autoSub. The value is read later, when a payment
            // starts.
            mBinding.payMethodPrivacy.privacyCb.setOnCheckedChangeListener { buttonView, isChecked ->
                onAutoSubCheckedChanged(buttonView, isChecked)
            }

            mBinding.payMethodView.root.setOnClickListener { onPayMethodClick(it) }
        } else {
            // 不显示支付方式和隐私协议
            mBinding.payBottomContainer.setBackgroundResource(
                R.drawable.vip_pay_bottom_bg
            )
            mBinding.payBtnDivider.visibility = View.GONE
            mBinding.payMethodView.root.visibility = View.GONE
            mBinding.payMethodPrivacy.root.visibility = View.GONE

            val layoutParams =
                mBinding.payTv.layoutParams as ViewGroup.MarginLayoutParams
            // In the compact bar the button gets a 6dp top margin and a 16dp bottom margin, and
            // the spacer is 90dp.
            layoutParams.topMargin = DisplayUtils.dp(this, 6f)
            layoutParams.bottomMargin = DisplayUtils.dp(this, 16f)
            mBinding.payTv.layoutParams = layoutParams

            val space = mBinding.spaceItem
            val spaceParams = space.layoutParams as ConstraintLayout.LayoutParams
            spaceParams.height = DisplayUtils.dp(this, 90f)
            space.layoutParams = spaceParams
        }
    }

    @SuppressLint("SetTextI18n")
    override fun updatePrivilegeCount() {
        // The label is the privilege count followed by the fixed suffix, for example 8 privileges
        // give "8大特权".
        mBinding.count.text = "${PrivilegeRepository.getPrivileges().size}大特权"
    }

    override fun isBindingReady(): Boolean = ::mBinding.isInitialized

    /**
     * On each show, the adapter is rebound to the current purchase model, the product list is
     * rebuilt, and the price is redrawn.
     */
    override fun refreshOnShow() {
        super.refreshOnShow()

        // 更新商品 UI 显示
        val adapter = mBinding.recyclerView.adapter
        if (adapter is ProductAdapter) {
            adapter.bindData(getPurchaseModel())
        }
        updateProducts(ProductRepository.buildProductList(ProductType.QT_VIP, getPurchaseModel()))
        updatePriceText()
    }

    /** 校验后发起支付 */
    override fun startPurchase() {
        // With no activity, the method returns at the elvis. If purchases are restricted, the mine
        // guide is shown instead and nothing is bought.
        activity?.let {
            if (AbTestManager.getInstance().isPurchaseRestricted()) {
                ProviderManager.getMineProvider()?.showMineGuide(it)
                return
            }
        } ?: return
        if (!checkLogin()) return
        // An empty product list means the goods config failed to load. A toast is shown instead of
        // indexing into the empty list.
        if (getPurchaseModel().products.isEmpty()) {
            ToastUtils.show(getString(R.string.get_good_config_error))
            return
        }

        // 支持支付宝自动续费
        val product = getPurchaseModel().products[getSelectedIndex()]
        // With the experiment on, payment starts directly. Auto-renew applies only with payWay 1
        // and autoSub set, so payWay 2 with autoSub true still pays without auto-renew.
        val isSignOpen = AbTestManager.isEnabled("ali_pay_auto_sub")
        if (isSignOpen) {
            val useAutoSub = payWay == 1 && autoSub
            startPay(payWay, product.productId, useAutoSub)
            return
        }
        // 未开启签约时，按实验选择支付方式弹窗或确认购买弹窗
        if (AbTestManager.isFlagOn("ali_pay_auto_sub")) {
            // This path uses isFlagOn, not isEnabled, on the same key to choose between the
            // payment method dialog and the confirm dialog.
            ChoosePayMethodDialog.create()
                .showNow(parentFragmentManager, "ChoosePayMethodDialog")
        } else {
            // The confirm dialog shows the formatted price of the selected product, and its
            // callback receives that product.
            val dialog = ConfirmBuyDialog(
                ProductRepository.formatPrice(product),
                ConfirmBuyCallback(this, product)
            )
            dialog.showNow(parentFragmentManager, "ConfirmBuyDialog")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // One listener serves both request keys. Binding it to viewLifecycleOwner removes it when
        // the view is destroyed.
        val resultListener = FragmentResultListener { requestKey, result ->
            onPayResult(requestKey, result)
        }
        parentFragmentManager.setFragmentResultListener(
            "PAY_METHOD_REQUEST_KEY",
            viewLifecycleOwner, resultListener
        )
        parentFragmentManager.setFragmentResultListener(
            "CONFIRM_PAY_REQUEST_KEY",
            viewLifecycleOwner, resultListener
        )
    }

    /** 刷新价格文本（实验开启时带富文本折扣） */
    override fun updatePriceText() {
        val productList = getPurchaseModel().products
        // With no products, the button text is left unchanged.
        if (productList.isEmpty()) return

        // A user whose info reports VIP sees the renew wording, and everyone else sees the open
        // wording, both followed by the selected product's price.
        val price = if (UserManager.getInstance().userInfo?.isIs_vip == true) {
            "续费会员 ¥${ProductRepository.formatPrice(productList[getSelectedIndex()])}"
        } else {
            "立即开通 ¥${ProductRepository.formatPrice(productList[getSelectedIndex()])}"
        }
        val abTest = AbTestManager.isFlagOn("buy_button")
        // With the "buy_button" flag on, the label becomes clickable spans, and a second "已优惠"
        // line is added only when the discount is above 0.
        if (abTest) {
            mBinding.payTv.typeface = Typeface.DEFAULT
            mBinding.payTv.movementMethod = LinkMovementMethod.getInstance()
            mBinding.payTv.text = LinkTextBuilder().apply {
                appendLink(price, PriceClickListener(this@QtVipFragment))
                val discount = ProductRepository.getDiscount(productList[getSelectedIndex()])
                if (discount > 0) {
                    appendLink("\n已优惠 ¥$discount", DiscountClickListener(this@QtVipFragment))
                }
            }.build()
        } else {
            mBinding.payTv.text = price
        }
    }

    /** 更新支付方式视图 */
    fun updatePayMethodView() {
        val isEnabled = AbTestManager.isEnabled("ali_pay_auto_sub")
        // This does nothing while the experiment is off, because the method row and agreement are
        // hidden then.
        if (!isEnabled) return
        mBinding.payMethodPrivacy.privacyCb.isChecked = autoSub
        // payWay 1 shows Alipay with the agreement. Any other value shows WeChat and makes the
        // agreement INVISIBLE, so it still keeps its space in the layout.
        if (payWay == 1) {
            mBinding.payMethodView.payMethodIcon.setImageResource(R.drawable.pay_alipay_small)
            mBinding.payMethodView.payMethodName.setText(R.string.ali_pay)
            mBinding.payMethodPrivacy.root.visibility = View.VISIBLE
        } else {
            mBinding.payMethodView.payMethodIcon.setImageResource(R.drawable.pay_wechat_small)
            mBinding.payMethodView.payMethodName.setText(R.string.wechat_pay)
            mBinding.payMethodPrivacy.root.visibility = View.INVISIBLE
        }
    }


    override fun onResume() {
        super.onResume()
        // The class name is recorded as the jank state only when the host activity is a
        // JankStatsActivity.
        if (activity is JankStatsActivity) {
            (activity as JankStatsActivity).putJankState("Fragment", javaClass.simpleName)
        }
    }

    override fun observeData() {
        // Collection runs while the lifecycle is at least STARTED. Each VIP status emission
        // redraws the price, switching between renew and open wording.
        lifecycle.coroutineScope.launchWhenStarted {
            VipManager.getInstance().status.collect { updatePriceText() }
        }
    }

    private fun onPayMethodClick(view: View) {
        // The current payWay and autoSub are passed in, so the dialog opens with the current
        // choices.
        val dialog = ChoosePayMethodDialog.create(payWay, autoSub)
        dialog.showNow(parentFragmentManager, "ChoosePayMethodDialog")
    }

    private fun onPayResult(requestKey: String, bundle: Bundle) {
        // When a key is missing from the bundle, the defaults 1 (Alipay) and true (auto-renew) are
        // used.
        when (requestKey) {
            "PAY_METHOD_REQUEST_KEY" -> {
                // 支付方式回传
                payWay = bundle.getInt("payWay", 1)
                autoSub = bundle.getBoolean("autoSub", true)
                // The state is stored even without a binding, so a later updatePayMethodView still
                // shows it.
                if (isBindingReady()) {
                    updatePayMethodView()
                }
            }

            "CONFIRM_PAY_REQUEST_KEY" -> {
                // 确认购买回传支付方式和勾选状态
                this.payWay = bundle.getInt("payWay", 1)
                this.autoSub = bundle.getBoolean("autoSub", true)
                if (isBindingReady()) {
                    updatePayMethodView()
                    // Payment uses the selected product and the same auto-renew rule as
                    // startPurchase, so auto-renew applies only with payWay 1.
                    val product = getPurchaseModel().products[getSelectedIndex()]
                    val useAutoSub = (payWay == 1) && autoSub
                    startPay(payWay, product.productId, useAutoSub)
                }
            }
        }
    }

    private fun onAutoSubCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // The view is not redrawn here, because the checkbox that triggered this call already
        // shows the new state.
        autoSub = isChecked
    }
}
