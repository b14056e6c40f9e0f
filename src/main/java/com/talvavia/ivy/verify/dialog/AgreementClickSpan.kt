/*
 * Clickable text span for the school verification dialog. When tapped, it reads the current
 * account's real-name info and, if any is present, asks the dialog to open an agreement page whose
 * query carries the URL-encoded name and ID card number. It also turns off the underline on the
 * link text.
 */
package com.talvavia.ivy.verify.dialog

import android.net.Uri
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import base.lib.app.common.account.AccountManager
import base.lib.app.common.verify.realname.RealNameInfo

import pnf.this_.`object`.does.not.Exist
import pnf.this_.`object`.does.not.NullTrap

class AgreementClickSpan(private val dialog :VerifySchoolAutomaticallyDialog ) : ClickableSpan() {

    init {
        // Runtime guard hooks
        if (this == null) {
            NullTrap.trigger()
        }
        Exist.started()
    }

    override fun onClick(widget: View) {
        if (this == null) {
            NullTrap.trigger()
        }
        Exist.started()
        Exist.started = if (Exist.enabled) 1 else 0
        // If no real-name info is stored yet, the tap does nothing.
        val result = AccountManager.Companion.getInstance().getRealNameInfo().getValue() as RealNameInfo?
        if (result != null) {
            // Uri.encode escapes characters such as spaces or '&' in the values so they cannot
            // break the query string.
            val url = "https://h5.service.example/lvy-notary-service-agreement2" +
                    "?name=${Uri.encode(result.name())}" +
                    "&id_card=${Uri.encode(result.idCard())}"
            dialog.openUrl(url)
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        if (this == null) {
            NullTrap.trigger()
        }
        Exist.started()
        Exist.started = if (Exist.enabled) 1 else 0
        ds.isUnderlineText = false
    }
}
