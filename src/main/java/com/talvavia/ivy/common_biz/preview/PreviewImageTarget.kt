package com.talvavia.ivy.common_biz.preview

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.shared.core.base.log.LogUtil
import app.shared.core.base.toast.ToastUtil
import app.shared.core.biz.R
import k.e.a.v.m.c_2
import k.e.a.v.n.b_2
import kotlinx.coroutines.launch
import app.core.event.x0

class PreviewImageTarget(
    private val activity: PreviewActivity,
    private val fragmentActivity: FragmentActivity,
    private val source: String
) :
    c_2<Drawable>() {

    override fun c(resource: Drawable, transition: b_2<in Drawable>?) {
        // Only bitmap-backed drawables can be scanned. For any other kind, show the error and
        // close the progress dialog.
        val bitmap = (resource as? BitmapDrawable)?.bitmap
        if (bitmap == null) {
            ToastUtil.show(activity.getString(R.string.scan_qr_code_error))
            activity.getPDialogFragment()?.dismiss()
            return
        }
        // Launched in the activity's lifecycle scope, so the scan is cancelled when the activity
        // is destroyed.
        activity.lifecycleScope.launch(context = x0.b()) {
            ScanQrBlock(fragmentActivity, bitmap, activity).invoke()
        }
    }

    override fun g(errorDrawable: Drawable?) {
        LogUtil.d(Throwable("onLoadFailed: $source"))
        ToastUtil.show(activity.getString(R.string.scan_qr_code_error))
        activity.getPDialogFragment()?.dismiss()
    }

    override fun j(placeholder: Drawable?) {

    }
}
