/*
 * A singleton whose only answer comes from AccountManager at call time. The guide shows exactly
 * when no account is signed in, and nothing is cached.
 */
package app.ivy.core.common.guide

import app.shared.base.core.account.AccountManager

/** Whether the mine guide comes before buying: for a user who is not signed in. */
class GuideManager private constructor() {
    fun shouldShowMineGuide() = !AccountManager.getInstance().isLoggedIn

    companion object {
        private val INSTANCE = GuideManager()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
