package com.talvavia.ivy.login.dialog

import android.content.Context

import app.client.base.common.config.ConfigManager

class PrivacyPolicyClick(private val dialog: OneKeyLoginPrivacyDialog, private val code: Int, private val context: Context) :
    () -> Unit {

    override fun invoke() {
        dialog.startPage(ConfigManager.instance.get().agreementUrls?.privacyUrl ?: code.toString(), context)
    }
}
