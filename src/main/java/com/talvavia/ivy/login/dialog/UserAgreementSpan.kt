/*
 * Each tap hands the dialog, code and context to a new UserAgreementClick and invokes it, and that
 * class decides what opens.
 */
package com.talvavia.ivy.login.dialog

import android.content.Context
import android.text.style.ClickableSpan
import android.view.View

/** The user agreement link of the privacy sheet. */
class UserAgreementSpan(private val context: Context, private val dialog: OneKeyLoginPrivacyDialog, private val code: Int) : ClickableSpan() {
    override fun onClick(widget: View) {
        UserAgreementClick(dialog, code, context).invoke()
    }
}
