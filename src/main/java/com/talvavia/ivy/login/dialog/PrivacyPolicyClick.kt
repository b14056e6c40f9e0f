/*
 * Opens, through the dialog's startPage, the configured privacy agreement URL, or the decimal text
 * of code when the config or URL is null.
 */
package com.talvavia.ivy.login.dialog

import android.content.Context

import shared.app.module.common.manager.ConfigManager

class PrivacyPolicyClick(private val dialog: OneKeyLoginPrivacyDialog, private val code: Int, private val context: Context) :
    () -> Unit {

    override fun invoke() {
        dialog.startPage(ConfigManager.getInstance().config?.privacy_agreement_url ?: code.toString(), context)
    }
}
