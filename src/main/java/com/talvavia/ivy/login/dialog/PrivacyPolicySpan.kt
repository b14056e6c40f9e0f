/*
 * Each tap hands the dialog, code and context to a new PrivacyPolicyClick and invokes it, and that
 * class decides what opens.
 */
package com.talvavia.ivy.login.dialog

import android.content.Context
import android.text.style.ClickableSpan
import android.view.View

/** The privacy policy link of the privacy sheet. */
class PrivacyPolicySpan(private val context: Context, private val dialog: OneKeyLoginPrivacyDialog, private val code: Int) : ClickableSpan() {
    override fun onClick(widget: View) {
        PrivacyPolicyClick(dialog, code, context).invoke()
    }
}
