/*
 * When called as a no-argument function, opens the privacy policy page from PhoneLoginActivityV2.
 */
package com.talvavia.ivy.login

import shared.app.module.common.manager.ConfigManager

class OpenV2PrivacyPolicyAction(
    private val activity: PhoneLoginActivityV2,
    private val version: Int
) : () -> Unit {

    override fun invoke() {
        openPrivacyPolicy()
    }

    private fun openPrivacyPolicy() {
        // A null app config or URL falls back to a built-in address with version as v.
        val url = ConfigManager.getInstance().getAppConfig()?.getPrivacyPolicyUrl()
            ?: "https://web.app.example/lvy-privacy-policy-v2?v=$version"
        PhoneLoginActivityV2.openWebPage(activity, url)
    }
}
