package com.talvavia.ivy.login.dialog

import android.content.Context

import app.client.base.common.config.ConfigManager

/**
 * 点击后，跳转到协议界面
 */
class UserAgreementClick(
    private val dialog: OneKeyLoginPrivacyDialog,
    private val code: Int,
    private val context: Context
) :
    () -> Unit {

    override fun invoke() {
        dialog.startPage(ConfigManager.instance.get().agreementUrls?.userAgreementUrl ?: code.toString(), context)
    }
}
