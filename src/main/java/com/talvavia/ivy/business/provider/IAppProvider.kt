/*
 * Declares the app-wide service contract as an ARouter IProvider plus ProviderBase. It covers SDK
 * and service start-up, the jump to the main screen, data clearing, exit handling, and foreground
 * or dialog queries.
 */
package com.talvavia.ivy.business.provider

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.template.IProvider
import app.core.base.common.data.main.MainLaunchArgs
import app.core.base.common.provider.ProviderBase

interface IAppProvider : IProvider, ProviderBase {
    fun initSdk(context: Context)

    fun startService(context: Context)

    /**
     * onFinish defaults to a no-op and, being last, receives a trailing lambda, as in
     * go2MainActivity(activity, args) { ... }.
     */
    fun go2MainActivity(activity: Activity, args: MainLaunchArgs, onFinish: () -> Unit = {})

    fun setApplication(application: Application)

    fun clearData()

    fun onAppExit()

    fun isInForeground(activity: Activity): Boolean

    fun isDialogShowing(activity: FragmentActivity): Boolean
}
