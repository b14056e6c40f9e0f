/*
 * Opens, through the dialog's startPage, the configured user agreement URL, falling back to the
 * decimal text of code when the config or URL is null.
 */
package com.talvavia.ivy.login.dialog

import android.content.Context

import shared.app.module.common.manager.ConfigManager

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
        dialog.startPage(ConfigManager.getInstance().config?.user_agreement_url ?: code.toString(), context)
    }
}
