package app.shared.base.core.account

import lib.app.core.util.prefs.Prefs

/** Whether a user is signed in: the session token the sign-in saved. */
class AccountManager private constructor() {
    val isLoggedIn: Boolean
        get() = Prefs.getInstance().getString("token", "").isNotEmpty()

    companion object {
        private val INSTANCE = AccountManager()

        @JvmStatic
        fun instance(): AccountManager = INSTANCE
    }
}
