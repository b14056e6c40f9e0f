package lib.app.core;

import app.common.core.net.api.ApiClient;
import lib.app.core.util.prefs.Prefs;

import com.talvavia.ivy.model.user.UserInfo;

/**
 * The signed-in user's session.
 */
public final class UserManager {
    private static final UserManager INSTANCE = new UserManager();
    private long uid;
    private UserInfo userInfo;

    public static UserManager getInstance() {
        return INSTANCE;
    }

    /** Restores the session saved by the last login. */
    public void init() {
        uid = Prefs.getInstance().getLong("uid", 0L);
        ApiClient.token = Prefs.getInstance().getString("token", "");
    }

    /** The signed-in user as the server last sent them; null before that. */
    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /** 0 without a session. */
    public long getUid() {
        return uid;
    }
}
