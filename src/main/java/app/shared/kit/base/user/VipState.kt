package app.shared.kit.base.user

import app.ivy.core.common.manager.VipManager
import app.shared.base.core.account.AccountManager

/** The purchase pages' gates from the user's state. */
class VipState private constructor() {
    /** The mine guide comes before buying for a user who is not signed in. */
    fun shouldShowMineGuide() = !AccountManager.getInstance().isLoggedIn

    fun isFreeCoinEligible() = VipManager.getInstance().isFreeQtCoinEntryEnabled()

    companion object {
        private val INSTANCE = VipState()

        @JvmStatic
        fun get() = INSTANCE
    }
}
