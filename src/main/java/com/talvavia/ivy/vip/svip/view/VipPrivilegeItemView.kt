/*
 * Renders one VIP privilege row in a ConstraintLayout. The layout is inflated and bound once, when
 * the view is constructed. bindEntity then fills the icon, title and description from a
 * VipPrivilegeEntity and chooses the right-hand content by tab: the QTCOIN tab gets a cost badge
 * through bindQtCoinCost, and every other tab goes to bindTimesLeft. bindTimesLeft reads the
 * shared ExposureManager singleton's exposureTimeInfo to decide whether anything is shown, which
 * remaining-count badge to draw and which ARouter path a row click opens. The init block runs
 * initView first, so mBinding is set before either bind method can run.
 */
package com.talvavia.ivy.vip.svip.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.client.core.common.util.visible
import app.common.core.base.ext.setTextColorRes
import app.common.core.base.model.type.VipPrivilegeType
import com.alibaba.android.arouter.launcher.ARouter
import com.app.base.common.manager.ExposureManager
import com.app.base.common.model.vip.VipTab
import com.app.base.common.util.SizeUtils
import com.app.base.common.util.dip
import com.app.base.common.util.setImage
import com.app.base.privilege.entity.VipPrivilegeEntity
import com.app.base.ui.shape.corners
import com.app.base.ui.shape.setShapeBackground
import com.app.base.ui.shape.solid
import com.app.base.vip.R
import com.app.base.vip.databinding.VipPrivilegeBinding

class VipPrivilegeItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Binding for the inflated child layout; because it is lateinit, reading it before initView
     * runs throws UninitializedPropertyAccessException.
     */
    lateinit var mBinding: VipPrivilegeBinding

    init {
        initView()
    }

    fun initView() {
        // With this as the root, inflate attaches the layout as children of this view and returns
        // this view, so bind finds the child views under the row itself.
        mBinding = VipPrivilegeBinding.bind(inflate(context, R.layout.item_view_vip_privilege, this))
    }

    /**
     * Title and description come from the qtCoin fields only on the QTCOIN tab and from the
     * generic fields on every other tab; the same tab test then decides which right-side binder
     * runs.
     */
    fun bindEntity(entity: VipPrivilegeEntity, vipTab: VipTab) {
        mBinding.privilegeIcon.setImage(entity.icon)
        when (vipTab) {
            VipTab.QTCOIN -> {
                mBinding.privilegeTitle.text = entity.qtCoinTitle
                mBinding.privilegeDesc.text = entity.qtCoinDesc
            }
            else -> {
                mBinding.privilegeTitle.text = entity.title
                mBinding.privilegeDesc.text = entity.desc
            }
        }
        if (vipTab == VipTab.QTCOIN) {
            bindQtCoinCost(entity)
        } else {
            bindTimesLeft(entity, vipTab)
        }
    }

    /**
     * Shows rightTv as a cost badge with 4 dp corners on bgBase. qtCoinCost is converted to a
     * String before being passed as the format argument of qtcoin_cost, so that resource has to
     * take a string placeholder.
     */
    fun bindQtCoinCost(entity: VipPrivilegeEntity) {
        mBinding.rightTv.visible()
        mBinding.rightTv.setShapeBackground(
            corners(dip(4f)).plus(solid(ContextCompat.getColor(context, R.color.bgBase)))
        )
        mBinding.rightTv.setTextColor(ContextCompat.getColor(context, R.color.color_232323))
        mBinding.rightTv.text =
            context.getString(R.string.qtcoin_cost, entity.qtCoinCost.toString())
        mBinding.rightTv.textSize = 12f
    }

    fun bindTimesLeft(
        entity: VipPrivilegeEntity,
        vipTab: VipTab
    ) {
        // Every gating flag and counter is read from this one exposureTimeInfo snapshot of the
        // singleton before any view is touched.
        val exposureInfo = ExposureManager.instance.exposureTimeInfo
        val openSvip = exposureInfo.isSvipOpen
        val openQtvip = exposureInfo.isQtVipOpen
        // Nothing is shown unless the privilege feature and the current tab's feature are enabled
        if (!exposureInfo.isPrivilegeOpen) {
            return
        }
        // The branch runs when SVIP is open or the tab is not SVIP. For example, the SVIP tab with
        // isSvipOpen false skips everything, while the VIP tab needs only isPrivilegeOpen. The
        // QT_VIP tab must also pass the isQtVipOpen check below; otherwise the early return leaves
        // the row's right side unchanged.
        if (openSvip || vipTab != VipTab.SVIP) {
            if (vipTab == VipTab.QT_VIP) {
                if (!openQtvip) {
                    return
                }
            }

            // Each branch sets the visibility of rightTv and rightArrowIv itself. Only the
            // navigable types attach a click listener to the root, and that listener opens the
            // given ARouter path with this view's context.
            when (entity.type) {
                VipPrivilegeType.QT_VIP_NOTE -> {
                    mBinding.rightTv.visibility = View.VISIBLE
                    // todayLeftTimes drives the daily badge. Zero switches to a fixed label in
                    // white text on a D4D6DB pill, and any other value shows the count with text
                    // and pill colors chosen by tab.
                    val leftTimes = exposureInfo.todayLeftTimes
                    val timesLeftColor: Int
                    if (leftTimes == 0) {
                        mBinding.rightTv.text = "今日已用"
                        mBinding.rightTv.setTextColor(ContextCompat.getColor(context, R.color.white))
                        timesLeftColor = ContextCompat.getColor(context, R.color.color_D4D6DB)
                    } else {
                        mBinding.rightTv.text = "今日剩余：$leftTimes"
                        // VIP uses 6088D4 text on E6EFFF, QT_VIP uses textGreen06 on brand02, and
                        // any other tab that reaches this point uses C16906 on FFEFCF.
                        if (VipTab.VIP == vipTab) {
                            mBinding.rightTv.setTextColorRes(R.color.color_6088D4)
                            timesLeftColor = ContextCompat.getColor(context, R.color.color_E6EFFF)
                        } else if (VipTab.QT_VIP == vipTab) {
                            mBinding.rightTv.setTextColorRes(R.color.textGreen06)
                            timesLeftColor = ContextCompat.getColor(context, R.color.brand02)
                        } else {
                            mBinding.rightTv.setTextColorRes(R.color.color_C16906)
                            timesLeftColor = ContextCompat.getColor(context, R.color.color_FFEFCF)
                        }
                    }
                    // The 9 dp corner radius is converted with SizeUtils.dp2px, which makes this
                    // pill rounder than the 4 dp cost badge.
                    mBinding.rightTv.setShapeBackground(
                        corners(SizeUtils.dp2px(9f)).plus(solid(timesLeftColor))
                    )
                }
                VipPrivilegeType.QT_VIP_3_EXPOSURE -> {
                    mBinding.rightArrowIv.visibility = View.VISIBLE
                    // The listener is attached before the count is read, so the row opens the
                    // exposure page whatever roundLeftTimes is, including zero.
                    mBinding.root.setOnClickListener {
                        ARouter.getInstance().build("/module_mine/personal_homepage_exposure").navigation(context)
                    }
                    mBinding.rightTv.visibility = View.VISIBLE
                    // Uses the same scheme as the daily badge but is driven by roundLeftTimes.
                    // Here only the VIP tab differs (DC7A64 on FFECE8); every other tab gets the
                    // C16906 and FFEFCF pair.
                    val leftTimes = exposureInfo.roundLeftTimes
                    val timesLeftColor: Int
                    if (leftTimes == 0) {
                        mBinding.rightTv.text = "本轮已用"
                        mBinding.rightTv.setTextColor(ContextCompat.getColor(context, R.color.white))
                        timesLeftColor = ContextCompat.getColor(context, R.color.color_D4D6DB)
                    } else {
                        mBinding.rightTv.text = "本轮剩余：$leftTimes"
                        if (VipTab.VIP == vipTab) {
                            mBinding.rightTv.setTextColorRes(R.color.color_DC7A64)
                            timesLeftColor = ContextCompat.getColor(context, R.color.color_FFECE8)
                        } else {
                            mBinding.rightTv.setTextColorRes(R.color.color_C16906)
                            timesLeftColor = ContextCompat.getColor(context, R.color.color_FFEFCF)
                        }
                    }
                    mBinding.rightTv.setShapeBackground(
                        corners(SizeUtils.dp2px(9f)).plus(solid(timesLeftColor))
                    )
                }
                VipPrivilegeType.QT_VIP_SEE_VISITOR -> {
                    mBinding.rightTv.visibility = View.GONE
                    mBinding.rightArrowIv.visibility = View.VISIBLE
                    mBinding.root.setOnClickListener {
                        ARouter.getInstance().build("/module_mine/my_visitor").navigation(context)
                    }
                }

                VipPrivilegeType.QT_VIP_LOOK_BACK -> {
                    mBinding.rightTv.visibility = View.GONE
                    mBinding.rightArrowIv.visibility = View.VISIBLE
                    mBinding.root.setOnClickListener {
                        ARouter.getInstance().build("/module_recommend/recommend_look_back").navigation(context)
                    }
                }
                VipPrivilegeType.QT_VIP_WHO_LIKE_ME -> {
                    mBinding.rightTv.visibility = View.GONE
                    mBinding.rightArrowIv.visibility = View.VISIBLE
                    mBinding.root.setOnClickListener {
                        ARouter.getInstance().build("/module_mine/like/like_me").navigation(context)
                    }
                }
                // These two types show neither a badge nor an arrow and attach no click listener.
                VipPrivilegeType.QT_VIP_MORE_RECOMMEND, VipPrivilegeType.QT_VIP_RECOMMEND_FIRSTLY -> {
                    mBinding.rightArrowIv.visibility = View.GONE
                    mBinding.rightTv.visibility = View.GONE
                }
                VipPrivilegeType.QT_VIP_HIGH_FILTER -> {
                    mBinding.rightTv.visibility = View.GONE
                    mBinding.rightArrowIv.visibility = View.VISIBLE
                    mBinding.root.setOnClickListener {
                        ARouter.getInstance().build("/module_recommend/recommend_custom_setting").navigation(context)
                    }
                }
                VipPrivilegeType.QT_SVIP_VIEW_ACTIVE_TIME -> {
                    mBinding.rightTv.visibility = View.GONE
                    mBinding.rightArrowIv.visibility = View.VISIBLE
                    mBinding.root.setOnClickListener {
                        ARouter.getInstance().build("/module_mine/like/my_like").navigation(context)
                    }
                }
                VipPrivilegeType.QT_SVIP_PRIVACY_PROTECT -> {
                    mBinding.rightTv.visibility = View.GONE
                    mBinding.rightArrowIv.visibility = View.VISIBLE
                    mBinding.root.setOnClickListener {
                        ARouter.getInstance().build("/module_mine/setting/privacy").navigation(context)
                    }
                }
                else -> {
                    // Any privilege type not listed above hides both right-side views and attaches
                    // no click listener.
                    mBinding.rightArrowIv.visibility = View.GONE
                    mBinding.rightTv.visibility = View.GONE
                }
            }
        }
    }
}
