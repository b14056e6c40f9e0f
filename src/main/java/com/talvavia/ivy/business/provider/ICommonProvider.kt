/*
 * Declares shared utility services: app version, cache clearing, market and H5 navigation, video
 * playback, event reporting, toasts, loading, dialogs, image preview, user pages and permission
 * tips. Unlike most providers here, it extends only IProvider and not ProviderBase.
 */
package com.talvavia.ivy.business.provider

import android.app.Activity
import android.content.Context
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.template.IProvider
import com.qiyukf.unicorn.api.event.SDKEvents
import app.core.base.widget.image.PreviewImage
import app.core.base.widget.thumb.ThumbInfo
import app.core.base.common.data.preview.PreviewCallback
import app.core.base.common.data.dialog.DialogParams

interface ICommonProvider : IProvider {
    fun getAppVersion(): String

    fun clearCache()

    fun navigateToAppMarket(context: Context, onFail: () -> Unit = {})

    /**
     * fullScreen defaults to true and context to null, so navigateToH5(url) is a valid call;
     * go2ExoPlayerActivity instead defaults fullScreen to false and requires a context.
     */
    fun navigateToH5(url: String, fullScreen: Boolean = true, context: Context? = null)

    fun go2ExoPlayerActivity(context: Context, url: String, fullScreen: Boolean = false)

    fun reportEvent(activity: Activity, eventType: Int, key: String, value: String, isSilent: Boolean)

    /**
     * Exposes the com.qiyukf.unicorn SDKEvents type directly, so callers depend on that library.
     */
    fun getSdkEvents(): SDKEvents

    fun showToast(activity: FragmentActivity, message: String)

    fun showLoading(activity: Activity)

    fun isLoginRequired(activity: Activity): Boolean

    fun showDialogFragment(
        dialog: DialogFragment,
        type: Int,
        title: String,
        method: String,
        target: String,
    )

    /**
     * context has no default yet follows defaulted callback and source, so skipping those requires
     * naming context, as in previewImage(flag, images, thumbs, context = ctx).
     */
    fun previewImage(
        flag: Int,
        images: List<PreviewImage>,
        thumbInfo: HashMap<Int, ThumbInfo>,
        callback: PreviewCallback? = null,
        source: String? = null,
        context: Context,
        isFullscreen: Boolean = false,
    )

    fun openUserPage(activity: Activity, userId: Long, extras: Map<String, Any?>)

    fun showDialogByType(activity: Activity, dialog: DialogParams)

    fun showPermissionTip(activity: FragmentActivity)
}
