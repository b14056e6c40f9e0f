/*
 * Declares the login service contract: login and binding checks, token saving, logout and starting
 * a login flow for a target user.
 */
package com.talvavia.ivy.business.provider

import android.app.Activity
import com.alibaba.android.arouter.facade.template.IProvider
import app.core.base.common.data.user.LoginRequest
import app.core.base.common.data.user.UserInfo
import app.core.base.common.provider.ProviderBase

interface ILoginProvider : IProvider, ProviderBase {
    /**
     * A trailing lambda binds to onNotLoggedIn, the last parameter, so onLoggedIn must be passed
     * by name. UserInfo here comes from app.core.base.common.data.user, not the model UserInfo
     * used by other providers.
     */
    fun checkToJump(
        activity: Activity,
        target: UserInfo,
        forceBind: Boolean = false,
        onLoggedIn: () -> Unit = {},
        silent: Boolean = false,
        onNotLoggedIn: () -> Unit = {},
    )

    fun isLoggedIn(activity: Activity): Boolean

    fun isAccountBound(activity: Activity): Boolean

    fun saveToken(token: String)

    fun logout()

    fun startLoginFlow(request: LoginRequest, target: UserInfo)
}
