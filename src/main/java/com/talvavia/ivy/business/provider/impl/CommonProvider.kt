/*
 * Carries out common requests with platform and app helpers. Pages and user screens open through
 * Router and the store page through a market intent. Events go to EventTracker as JSON, toasts go
 * through Toast2 and loading goes through LoadingDialog. Members whose body is empty do nothing,
 * and no state is kept between calls.
 */
package com.talvavia.ivy.business.provider.impl

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.core.base.common.data.dialog.DialogParams
import app.core.base.common.data.preview.PreviewCallback
import app.core.base.widget.image.PreviewImage
import app.core.base.widget.thumb.ThumbInfo
import app.core.common.base.track.EventTracker
import app.shared.base.core.account.AccountManager
import base.common.core.Router
import com.qiyukf.unicorn.api.event.SDKEvents
import com.talvavia.ivy.app.IvyApplication
import com.talvavia.ivy.business.provider.ICommonProvider
import com.talvavia.ivy.common.widget.dialog.LoadingDialog
import com.talvavia.ivy.widget.toast.Toast2
import org.json.JSONObject

/** The common provider: web pages, the app market, toasts, loading and the user page, through the app's own means. */
class CommonProvider : ICommonProvider {
    override fun init(context: Context?) {
    }

    override fun getAppVersion(): String {
        val app = IvyApplication.getInstance()
        // versionName can be null on the platform, and then an empty string is returned.
        return app.packageManager.getPackageInfo(app.packageName, 0).versionName.orEmpty()
    }

    override fun clearCache() {
        // Deletes every entry under the cache folder but keeps the folder itself; if listing
        // fails, the result is null and nothing is deleted.
        IvyApplication.getInstance().cacheDir.listFiles()?.forEach { it.deleteRecursively() }
    }

    override fun navigateToAppMarket(context: Context, onFail: () -> Unit) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName)))
        } catch (e: ActivityNotFoundException) {
            // Reached only when no installed app can handle the market link, for example on a
            // device with no store.
            onFail()
        }
    }

    override fun navigateToH5(url: String, fullScreen: Boolean, context: Context?) {
        // With no context given, the application is used to open the url.
        Router.open(context ?: IvyApplication.getInstance(), url)
    }

    override fun go2ExoPlayerActivity(context: Context, url: String, fullScreen: Boolean) {
        Router.open(context, url)
    }

    override fun reportEvent(activity: Activity, eventType: Int, key: String, value: String, isSilent: Boolean) {
        // Builds one flat JSON object: eventType 3, key page and value home give
        // {"type":3,"page":"home"}. A key of type replaces the event type.
        EventTracker.getInstance().reportEvent(JSONObject().put("type", eventType).put(key, value))
    }

    override fun getSdkEvents(): SDKEvents = SDKEvents()

    override fun showToast(activity: FragmentActivity, message: String) {
        Toast2.show(message)
    }

    override fun showLoading(activity: Activity) {
        // Only a FragmentActivity can host the LoadingDialog, so any other activity gets no
        // loading indicator.
        if (activity is FragmentActivity) LoadingDialog().showLoading(activity.supportFragmentManager, "LoadingDialog")
    }

    override fun isLoginRequired(activity: Activity): Boolean = !AccountManager.getInstance().isLoggedIn

    override fun showDialogFragment(dialog: DialogFragment, type: Int, title: String, method: String, target: String) {
    }

    override fun previewImage(
        flag: Int, images: List<PreviewImage>, thumbInfo: HashMap<Int, ThumbInfo>, callback: PreviewCallback?,
        source: String?, context: Context, isFullscreen: Boolean,
    ) {
    }

    override fun openUserPage(activity: Activity, userId: Long, extras: Map<String, Any?>) {
        Router.open(activity, "ivylove://user_detail", "target_uid", userId)
    }

    override fun showDialogByType(activity: Activity, dialog: DialogParams) {
    }

    override fun showPermissionTip(activity: FragmentActivity) {
    }
}
