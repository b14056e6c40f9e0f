/*
 * Handles the final face-verification result. It hides the confirm dialog and toasts success or
 * the most specific failure text available. On success it notifies a host activity that implements
 * the callback, and it always dismisses the sheet at the end.
 */
package com.talvavia.ivy.chat.dialog

import lib.common.base.core.toast.ToastHelper
import lib.common.base.core.verify.model.FaceVerifyResult
import lib.common.base.resources.R
import lib.common.base.ui.dialog.ConfirmDialog
import lib.common.base.ui.fragment.FragmentHelper
import lib.vendor.face.verify.sdk.api.model.SdkVerifyResult

class FaceVerifyResultContinuation(
    private val sdkResult: SdkVerifyResult,
    private val fragment: FaceVerifyBottomSheetFragment
    ) : suspend (FaceVerifyResult) -> Unit {

    override suspend fun invoke(it: FaceVerifyResult) {
        ConfirmDialog.hide()
        var faceVerifyFlag = false
        // Only code 0 counts as success and sets the flag checked before notifying the activity.
        when (it.code) {
            0 -> {
                ToastHelper.toast(R.string.toast_face_verify_success)
                faceVerifyFlag = true
            }
            else -> {
                // Failure text is chosen by priority: a non-empty result message first, then the
                // SDK error's description, and finally the generic failure string.
                when {
                    it.message.isNotEmpty() -> ToastHelper.toast(it.message)
                    sdkResult.error() != null -> {
                        // A null SDK error description still produces the generic text followed by
                        // "()".
                        val failReason = fragment.getString(R.string.toast_face_verify_fail) +
                            "(${sdkResult.error().description() ?: ""})"
                        ToastHelper.toast(failReason)
                    }
                    else -> ToastHelper.toast(R.string.toast_face_verify_fail)
                }
            }
        }
        // 人脸识别成功且宿主实现了回调时，回调给外部处理
        fragment.activity?.also { activity ->
            if (faceVerifyFlag && activity is FaceVerifyBottomSheetFragment.FaceVerifyCallback) {
                activity.onFaceVerifyFinished()
            }
        }
        // Dismissal runs on every outcome, whether success or failure.
        FragmentHelper.runSafely(fragment) { fragment.dismiss() }
    }
}
