/*
 * Declares user-card and audit display services, extending only IProvider and not ProviderBase.
 */
package com.talvavia.ivy.business.provider

import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.template.IProvider
import app.core.base.common.data.user.UserCardInfo
import com.talvavia.ivy.model.user.UserInfo

interface IUserCommonProvider : IProvider {
    fun showUserAudit(activity: FragmentActivity, userInfo: UserInfo)

    fun showUserCard(activity: FragmentActivity, cardInfo: UserCardInfo)

    /**
     * testResult defaults to 0, so callers can omit it.
     */
    fun createAuditProfileMsgAndShow(activity: FragmentActivity, userInfo: UserInfo, testResult: Int = 0)

    fun isUserBlocked(activity: FragmentActivity, cardInfo: UserCardInfo): Boolean
}
