/*
 * Answers account questions from two sources: a stored token in Prefs decides whether someone is
 * signed in, and the user record comes from UserManager. Nothing is cached, so each call reads the
 * current values.
 */
package app.shared.base.core.account;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import lib.app.core.UserManager;
import lib.app.core.util.prefs.Prefs;
import lib.core.app.base.model.user.AccountInfo;

import com.talvavia.ivy.model.user.UserInfo;

/** The signed-in account, as the user manager holds it, and whether a user is signed in. */
public final class AccountManager {
    private static final AccountManager INSTANCE = new AccountManager();

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    /** Whether the sign-in saved a session token. */
    public boolean isLoggedIn() {
        // A missing token and an empty token both count as signed out.
        return !Prefs.getInstance().getString("token", "").isEmpty();
    }

    /** The signed-in user as the server last sent them; empty before that. */
    public UserInfo currentUser() {
        UserInfo user = UserManager.getInstance().getUserInfo();
        // Callers never receive null; a new, empty UserInfo is returned instead.
        return user == null ? new UserInfo() : user;
    }

    /** The account of the signed-in user; its value is null before the user is loaded. */
    public LiveData<AccountInfo> getAccountData() {
        UserInfo user = UserManager.getInstance().getUserInfo();
        // The result is a new LiveData holding one snapshot and does not follow later changes to
        // the user, so callers must ask again to see them.
        return new MutableLiveData<>(user == null ? null : new AccountInfo(user.getUserName()));
    }
}
