package app.shared.base.core.account

import com.talvavia.ivy.model.user.UserInfo
import lib.app.core.UserManager
import lib.app.core.util.prefs.Prefs

/** Whether a user is signed in (the session token the sign-in saved), and who. */
class AccountManager private constructor() {
    val isLoggedIn: Boolean
        get() = Prefs.getInstance().getString("token", "").isNotEmpty()

    /** The signed-in user as the server last sent them; empty before that. */
    fun currentUser(): UserInfo = UserManager.getInstance().userInfo ?: UserInfo()

    companion object {
        private val INSTANCE = AccountManager()

        @JvmStatic
        fun instance(): AccountManager = INSTANCE
    }
}
