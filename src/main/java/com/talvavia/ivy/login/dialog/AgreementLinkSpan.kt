/*
 * Gives a span of text the link styling and clickability of ClickableSpan, while its click does
 * nothing.
 */
package com.talvavia.ivy.login.dialog

import android.content.Context
import android.text.style.ClickableSpan
import android.view.View
import app.client.base.login.dialog.PrivacyParams

/** The link of the extra agreement (type 1); the code names no page for it, so a tap opens nothing. */
class AgreementLinkSpan(private val context: Context, private val dialog: OneKeyLoginPrivacyDialog, private val params: PrivacyParams) : ClickableSpan() {
    override fun onClick(widget: View) {
    }
}
