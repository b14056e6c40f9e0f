/*
 * When called as a no-argument function, opens the user agreement page from PhoneLoginActivityV2.
 */
package com.talvavia.ivy.login

import shared.app.module.common.manager.ConfigManager

class OpenV2UserAgreementAction(
    private val activity: PhoneLoginActivityV2,
    private val version: Int
) : () -> Unit {

    override fun invoke() {
        openUserAgreement()
    }

    private fun openUserAgreement() {
        // A null app config or URL falls back to a built-in address with version as v.
        val url = ConfigManager.getInstance().getAppConfig()?.getUserAgreementUrl()
            ?: "https://web.app.example/lvy-user-agreement-v2?v=$version"
        PhoneLoginActivityV2.openWebPage(activity, url)
    }
}
