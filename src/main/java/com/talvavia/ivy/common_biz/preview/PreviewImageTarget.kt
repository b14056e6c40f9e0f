/*
 * Glide target that hands a loaded preview image to QR scanning, or else shows an error toast and
 * dismisses the preview's progress dialog.
 */
package com.talvavia.ivy.common_biz.preview

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.shared.core.base.log.LogUtil
import app.shared.core.base.toast.ToastUtil
import app.shared.core.biz.R
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PreviewImageTarget(
    private val activity: PreviewActivity,
    private val fragmentActivity: FragmentActivity,
    private val source: String
) :
    CustomTarget<Drawable>() {

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        // Only BitmapDrawable results can be scanned; any other drawable type is handled like a
        // failed load.
        val bitmap = (resource as? BitmapDrawable)?.bitmap
        if (bitmap == null) {
            ToastUtil.show(activity.getString(R.string.scan_qr_code_error))
            activity.getPDialogFragment()?.dismiss()
            return
        }
        // Scanning runs on the IO dispatcher inside the activity's lifecycle scope, so it is
        // cancelled when the activity is destroyed.
        activity.lifecycleScope.launch(context = Dispatchers.IO) {
            ScanQrBlock(fragmentActivity, bitmap, activity).invoke()
        }
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        // Logs a Throwable so the failing source appears with a stack trace.
        LogUtil.d(Throwable("onLoadFailed: $source"))
        ToastUtil.show(activity.getString(R.string.scan_qr_code_error))
        activity.getPDialogFragment()?.dismiss()
    }

    /**
     * No field or view here holds the resource, so there is nothing to release.
     */
    override fun onLoadCleared(placeholder: Drawable?) {

    }
}
