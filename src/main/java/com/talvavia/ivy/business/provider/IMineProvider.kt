/*
 * Declares the "mine" section contract. It shows guides, menus, medals, profile cards, task, coin
 * and overlay dialogs, and it opens settings, wallet, user pages and purchase screens. Entry
 * points are split by host: some take a FragmentActivity, some an Activity, some a
 * FragmentManager, and some only data.
 */
package com.talvavia.ivy.business.provider

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.alibaba.android.arouter.facade.template.IProvider
import app.core.base.common.data.task.BaseTask
import app.core.base.common.data.profile.ProfileCardInfo
import app.core.base.common.data.user.ExposureTimeInfo
import app.core.base.common.data.user.WalletArgs
import app.core.base.common.data.mine.EditInfoArgs
import app.core.base.common.data.mine.MineTab
import app.core.base.common.provider.ProviderBase
import app.core.common.base.model.entity.UserPageParam
import app.shared.kit.base.model.member.Membership
import com.talvavia.ivy.model.user.UserInfo

interface IMineProvider : IProvider, ProviderBase {
    fun getMineTab(type: Int): MineTab

    fun hasNewMessage(): Boolean

    fun isMineVisible(activity: Activity): Boolean

    fun showMineGuide(activity: FragmentActivity)

    fun showMineMenu(activity: FragmentActivity)

    fun showMedalWall(activity: FragmentActivity, isOpen: Boolean)

    fun showProfileCard(activity: FragmentActivity, info: ProfileCardInfo)

    /**
     * None of the seven parameters has a default, and isInit, isLogin and isMale are all Boolean.
     * Named arguments keep them from being silently swapped in positional calls.
     */
    fun showUserProfile(
        activity: FragmentActivity,
        isInit: Boolean,
        callback: BaseTask,
        userInfo: UserInfo,
        title: String,
        isLogin: Boolean,
        isMale: Boolean,
    )

    /**
     * source has no default yet sits between defaulted parameters, so omitting showCoin
     * requires named arguments.
     */
    fun showTaskDialog(activity: FragmentActivity, showCoin: Boolean = true, source: String, isMale: Boolean = false)

    fun checkPendingReward(source: Int, insufficient: () -> Unit)

    /**
     * Takes a FragmentManager rather than an activity, like showRechargeDialog, so it can be
     * called from a fragment's own manager.
     */
    fun showFragmentDialog(
        manager: FragmentManager,
        gestureInTouch: Int,
        method: Int,
    )

    fun showCoinDialog(type: String, info: ExposureTimeInfo)

    fun openSettings(activity: Activity)

    fun openWallet(activity: Activity, args: WalletArgs)

    fun openUserPage(activity: Activity, param: UserPageParam)

    fun showEditInfo(activity: FragmentActivity, args: EditInfoArgs)

    /**
     * fromPage and reportLen both default to 0, so showFreeOverLayDialog(message) is enough.
     */
    fun showFreeOverLayDialog(message: String, fromPage: Int = 0, reportLen: Int = 0)

    /**
     * online and costTime default to 0, while target and info are required.
     */
    fun showQtCoinOverLayDialog(
        target: String,
        info: ExposureTimeInfo,
        online: Int = 0,
        costTime: Int = 0,
    )

    fun isVipUser(userInfo: UserInfo): Boolean

    /**
     * Unlike showTaskDialog, showCoin has no default here, so both showCoin and source are always
     * passed.
     */
    fun openFreeQtCoinPage(activity: FragmentActivity, showCoin: Boolean, source: String)

    fun openPurchaseRestrictedPage(activity: FragmentActivity)

    fun showPurchasedDialog(productId: String, membership: Membership, goodsId: Long)

    fun showRechargeDialog(manager: FragmentManager, source: Int, page: Int)
}
