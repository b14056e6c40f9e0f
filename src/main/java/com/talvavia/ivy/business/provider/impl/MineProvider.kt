/*
 * Answers mine-module requests. A few members open screens by Router route, show a toast or open
 * the coin sheet through ARouter, and the rest return fixed values or do nothing. No state is
 * held, so calls may come in any order.
 */
package com.talvavia.ivy.business.provider.impl

import android.app.Activity
import android.content.Context
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.core.base.common.data.mine.EditInfoArgs
import app.core.base.common.data.mine.MineTab
import app.core.base.common.data.profile.ProfileCardInfo
import app.core.base.common.data.task.BaseTask
import app.core.base.common.data.user.ExposureTimeInfo
import app.core.base.common.data.user.WalletArgs
import app.core.common.base.model.entity.UserPageParam
import base.common.core.Router
import app.shared.kit.base.model.member.Membership
import app.shared.kit.base.model.purchase.PurchaseDialogParams
import com.alibaba.android.arouter.launcher.ARouter
import com.talvavia.ivy.R
import com.talvavia.ivy.app.IvyApplication
import com.talvavia.ivy.business.provider.IMineProvider
import com.talvavia.ivy.model.user.UserInfo
import com.talvavia.ivy.moudle.guide.GuideDialog
import com.talvavia.ivy.widget.toast.Toast2

/**
 * The mine module's provider (ARouter path /provider/mine). Members that no caller in the build
 * uses do nothing.
 */
class MineProvider : IMineProvider {
    override fun init(context: Context?) {
    }

    /**
     * A new MineTab is made on each call, from the type alone.
     */
    override fun getMineTab(type: Int): MineTab = MineTab(type)

    override fun hasNewMessage(): Boolean = false

    /**
     * Visible here only means the activity is not finishing; nothing checks whether the mine tab
     * is on screen.
     */
    override fun isMineVisible(activity: Activity): Boolean = !activity.isFinishing

    override fun showMineGuide(activity: FragmentActivity) {
        GuideDialog.show(activity, null)
    }

    override fun showMineMenu(activity: FragmentActivity) {
    }

    override fun showMedalWall(activity: FragmentActivity, isOpen: Boolean) {
    }

    override fun showProfileCard(activity: FragmentActivity, info: ProfileCardInfo) {
    }

    override fun showUserProfile(
        activity: FragmentActivity,
        isInit: Boolean,
        callback: BaseTask,
        userInfo: UserInfo,
        title: String,
        isLogin: Boolean,
        isMale: Boolean,
    ) {
    }

    override fun showTaskDialog(activity: FragmentActivity, showCoin: Boolean, source: String, isMale: Boolean) {
    }

    override fun checkPendingReward(source: Int, insufficient: () -> Unit) {
    }

    override fun showFragmentDialog(manager: FragmentManager, gestureInTouch: Int, method: Int) {
    }

    override fun showCoinDialog(type: String, info: ExposureTimeInfo) {
    }

    override fun openSettings(activity: Activity) {
        Router.open(activity, "ivylove://setting")
    }

    override fun openWallet(activity: Activity, args: WalletArgs) {
    }

    /** A user's page: the program's user detail screen. */
    override fun openUserPage(activity: Activity, param: UserPageParam) {
        // Uses the same route and extra as CommonProvider.openUserPage, with the uid taken from
        // the param.
        Router.open(activity, "ivylove://user_detail", "target_uid", param.uid)
    }

    override fun showEditInfo(activity: FragmentActivity, args: EditInfoArgs) {
    }

    override fun showFreeOverLayDialog(message: String, fromPage: Int, reportLen: Int) {
    }

    override fun showQtCoinOverLayDialog(target: String, info: ExposureTimeInfo, online: Int, costTime: Int) {
    }

    /**
     * Reads the user's isIs_vip flag as it stands, with no server check.
     */
    override fun isVipUser(userInfo: UserInfo): Boolean = userInfo.isIs_vip

    override fun openFreeQtCoinPage(activity: FragmentActivity, showCoin: Boolean, source: String) {
        // Passes straight to showTaskDialog above, whose body is empty, so nothing is shown.
        showTaskDialog(activity, showCoin, source)
    }

    override fun openPurchaseRestrictedPage(activity: FragmentActivity) {
        Toast2.show(activity.getString(R.string.purchase_restricted))
    }

    override fun showPurchasedDialog(productId: String, membership: Membership, goodsId: Long) {
        // Uses the application's resources, so no activity is needed; the coin count from
        // membership is the only value shown.
        Toast2.show(IvyApplication.getInstance().getString(R.string.qt_coin_purchased, membership.qtCoin))
    }

    /** The coin sheet, by its route. */
    override fun showRechargeDialog(manager: FragmentManager, source: Int, page: Int) {
        // source becomes text for both the sheet's first argument and eventSource, and page
        // becomes eventPage. For example, source 5 and page 2 give "5", "5" and "2".
        val params = PurchaseDialogParams("$source", eventSource = "$source", eventPage = "$page")
        // navigation() builds whatever the route maps to. If that is not a DialogFragment, or is
        // null, the as? cast yields null and nothing is shown.
        val dialog = ARouter.getInstance().build("/module_vip/qt_coin_dialog").withParcelable("PARAMS_PURCHASE_DIALOG", params).navigation()
        (dialog as? DialogFragment)?.show(manager, "QtCoinDialog")
    }
}
