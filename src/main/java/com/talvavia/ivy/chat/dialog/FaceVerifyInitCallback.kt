/*
 * Reacts to the face-verification SDK's init result, but only while the fragment still has a host:
 * success starts verification and failure shows an error toast.
 */
package com.talvavia.ivy.chat.dialog

import lib.common.base.core.toast.ToastHelper
import lib.common.base.resources.R
import lib.vendor.face.verify.sdk.api.callback.SdkInitCallback
import lib.vendor.face.verify.sdk.api.model.SdkError

class FaceVerifyInitCallback(private val fragment: FaceVerifyBottomSheetFragment) : SdkInitCallback {

    override fun onInitSuccess() {
        // The host check comes first because getString needs an attached fragment and would throw
        // otherwise.
        if (fragment.host != null) {
            fragment.startFaceVerify()
        }
    }

    override fun onInitFailure(error: SdkError?) {
        if (fragment.host != null) {
            var msg = fragment.getString(R.string.toast_face_verify_init_sdk_fail)
            if (error != null) {
                // The SDK error's description is appended in parentheses, so a null description
                // leaves an empty "()" suffix.
                msg += "(${error.description() ?: ""})"
            }
            ToastHelper.errorToast(msg)
        }
    }
}
