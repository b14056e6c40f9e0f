package com.talvavia.ivy.business.provider.impl

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.core.base.common.data.user.UserCardInfo
import base.common.core.Router
import com.talvavia.ivy.business.provider.IUserCommonProvider
import com.talvavia.ivy.model.user.UserInfo

/** The user provider: a profile under review opens the program's profile editing. */
class UserCommonProvider : IUserCommonProvider {
    override fun init(context: Context?) {
    }

    override fun showUserAudit(activity: FragmentActivity, userInfo: UserInfo) {
        // The same screen opens whatever userInfo holds.
        Router.open(activity, "ivylove://edit_profile")
    }

    override fun showUserCard(activity: FragmentActivity, cardInfo: UserCardInfo) {
    }

    override fun createAuditProfileMsgAndShow(activity: FragmentActivity, userInfo: UserInfo, testResult: Int) {
        // Opens the same route as showUserAudit, whatever the test result.
        Router.open(activity, "ivylove://edit_profile")
    }

    /**
     * No user is ever reported as blocked.
     */
    override fun isUserBlocked(activity: FragmentActivity, cardInfo: UserCardInfo): Boolean = false
}
