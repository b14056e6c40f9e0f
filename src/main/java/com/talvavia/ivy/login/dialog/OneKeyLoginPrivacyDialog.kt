/*
 * Shows a bottom sheet that only its buttons can close, listing agreement links built from
 * PrivacyParams taken from saved state or else from arguments, and dismisses itself when neither
 * holds them. The params' type is kept in agreementType, which the confirm button posts in an
 * AgreementEvent after dismissing. While it is shown, a JankStatsActivity host gets a jank state
 * under the Dialog scene, added on each resume and removed on destroy.
 */
package com.talvavia.ivy.login.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.talvavia.ivy.business.jank.JankStatsActivity
import com.talvavia.ivy.business.widget.dialog.AppBottomSheetDialog

import app.client.base.common.provider.ProviderManager
import app.client.base.common.util.EventCenter
import app.client.base.login.dialog.AgreementEvent
import app.client.base.login.dialog.PrivacyParams
import app.client.base.ui.databinding.DialogPrivacyBinding
import app.client.base.widget.text.span.LinkMovement
import app.client.base.widget.text.span.SpannableBuilder

/**
 * 隐私协议弹窗
 */
class OneKeyLoginPrivacyDialog : AppBottomSheetDialog() {

    /**
     * Assigned in onCreateView before initViews runs; reading it earlier throws.
     */
    lateinit var binding: DialogPrivacyBinding

    /**
     * 协议类型
     */
    var agreementType: Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // 设置Dialog
        dialog?.run {
            //禁止返回键
            setCancelable(false)
            //禁止点击外部
            setCanceledOnTouchOutside(false)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        // Must come before initViews and setupAgreementText, which both read the lateinit binding.
        binding = DialogPrivacyBinding.inflate(inflater)

        initViews()
        // Saved state wins over arguments under the same key; if both lack it the result is null.
        val privacyParams = savedInstanceState?.getParcelable<PrivacyParams>(PARAMS_PRIVACY_DIALOG)
            ?: arguments?.getParcelable<PrivacyParams>(PARAMS_PRIVACY_DIALOG)

        privacyParams?.run {
            agreementType = this.type
            setupAgreementText(binding.content, this)
        }
        // Without params the dialog closes, yet the inflated root is still returned.
        if (privacyParams == null) {
            dismissAllowingStateLoss()
        }
        return binding.root
    }

    fun initViews() {
        binding.title.setText("请阅读并同意以下条款")
        binding.confirm.setText("")
        binding.cancel.setOnClickListener { dismiss() }
        // agreementType is read at click time, so it carries the type set from params in
        // onCreateView, or 0 if none was set.
        binding.confirm.setOnClickListener {
            dismiss()
            EventCenter.post(AgreementEvent(agreementType))
        }
    }

    fun startPage(url: String, context: Context) {
        ProviderManager.provider()?.navigateToH5(url, context = context)
    }

    fun setupAgreementText(privacyText: TextView, params: PrivacyParams) {
        val context = privacyText.context

        val linkMovement = LinkMovement.get()
        val builder = SpannableBuilder().apply {
            // Type 1 puts a link for params.text ahead of the standard agreement links; other
            // types show only those.
            if (params.type == 1) {
                addLink("${params.text}", AgreementLinkSpan(context, this@OneKeyLoginPrivacyDialog, params))
                addLink("")
            }
            addLink(
                "《用户协议》",
                UserAgreementSpan(context, this@OneKeyLoginPrivacyDialog, 40200)
            )
            addLink("")
            addLink(
                "",
                PrivacyPolicySpan(context, this@OneKeyLoginPrivacyDialog, 40200)
            )
        }
        // The movement method is set so the link spans in the text can react to taps.
        privacyText.movementMethod = linkMovement
        privacyText.text = builder.build()
    }

    override fun onResume() {
        super.onResume()
        // Only hosts that are JankStatsActivity record the state; the scene key matches the one
        // removed in onDestroy.
        if (activity is JankStatsActivity) (activity as JankStatsActivity).putJankState(
            SCENE_DIALOG,
            OneKeyLoginPrivacyDialog::class.java.simpleName
        )
    }


    override fun onDestroy() {
        super.onDestroy()
        if (activity is JankStatsActivity) (activity as JankStatsActivity).removeJankState(SCENE_DIALOG)
    }

    companion object {
        private const val PARAMS_PRIVACY_DIALOG = "PARAMS_PRIVACY_DIALOG"
        private const val SCENE_DIALOG = "Dialog"

    }

}
