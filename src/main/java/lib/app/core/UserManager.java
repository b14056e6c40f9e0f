/*
 * Keeps one process-wide session. init restores the uid and token from preferences and drops every
 * cached server answer. The fetch methods call AuthService endpoints, store the answer in their
 * field, then pass it to the caller, and the plain getters return null until the matching fetch
 * succeeds. Changes to the user info reach listeners and a LiveData, while super item counts reach
 * property listeners.
 */
package lib.app.core;

import app.common.core.net.api.ApiClient;
import app.common.core.net.api.service.AuthService;
import base.ivy.core.net.api.callback.ApiCallback;
import lib.app.core.util.prefs.Prefs;
import app.shared.core.common.model.user.UserExtra;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.talvavia.ivy.model.Empty;
import com.talvavia.ivy.model.like.LikeStatus;
import com.talvavia.ivy.model.profile.vip.VipDeadLine;
import com.talvavia.ivy.model.user.CertInfo;
import com.talvavia.ivy.model.user.NotifyConfig;
import com.talvavia.ivy.model.user.UserInfo;
import com.talvavia.ivy.model.user.UserProperty;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The signed-in user's session and what the server last said about them.
 */
public final class UserManager {
    /**
     * Created eagerly when the class loads; all callers share this instance.
     */
    private static final UserManager INSTANCE = new UserManager();
    /**
     * Copy-on-write lists let a listener add or remove listeners while being notified, without a
     * ConcurrentModificationException.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final List<PropertyListener> propertyListeners = new CopyOnWriteArrayList<>();
    /**
     * Set only in init, from preferences, and 0 when nothing was saved.
     */
    private long uid;
    private UserInfo userInfo;
    private LikeStatus likeStatus;
    private VipDeadLine vipDeadline;
    private CertInfo certInfo;
    private UserProperty userProperty;
    private NotifyConfig notifyConfig;
    /**
     * Not final because init swaps in a new one, so an observer attached before init stops hearing
     * updates and must observe again through userInfoLiveData().
     */
    private MutableLiveData<UserInfo> userInfoLiveData = new MutableLiveData<>();
    private final MutableLiveData<UserExtra> userExtraLiveData = new MutableLiveData<>();
    private final UserStore userStore = new UserStore();

    /** Told each time the super like and super message counts arrive from the server. */
    public interface PropertyListener {
        void onPropertyChanged(UserProperty property);
    }

    /** Told each time the signed-in user's info arrives from the server. */
    public interface Listener {
        void onUserInfoChanged(UserInfo userInfo);
    }

    public static UserManager getInstance() {
        return INSTANCE;
    }

    /** Restores the session saved by the last login. */
    public void init() {
        uid = Prefs.getInstance().getLong("uid", 0L);
        // The token is stored on ApiClient's static field; a missing one becomes the empty string.
        ApiClient.token = Prefs.getInstance().getString("token", "");
        // Cached answers from an earlier session are dropped and come back only through the fetch
        // methods.
        userInfo = null;
        likeStatus = null;
        vipDeadline = null;
        certInfo = null;
        userProperty = null;
        notifyConfig = null;
        userInfoLiveData = new MutableLiveData<>();
    }

    /** The signed-in user as the server last sent them; null before that. */
    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        // LiveData observers receive null as well, but listeners hear only of non-null info.
        userInfoLiveData.setValue(userInfo);
        if (userInfo != null) {
            for (Listener listener : listeners) {
                listener.onUserInfoChanged(userInfo);
            }
        }
    }

    /** 0 without a session. */
    public long getUid() {
        return uid;
    }

    public LikeStatus getLikeStatus() {
        return likeStatus;
    }

    public VipDeadLine getVipDeadline() {
        return vipDeadline;
    }

    public CertInfo getCertInfo() {
        return certInfo;
    }

    public UserProperty getUserProperty() {
        return userProperty;
    }

    /** The school the user gave (name and education), as their own info holds it. */
    public UserInfo getSchoolInfo() {
        return userInfo;
    }

    /** Sends the editable profile fields as the user left them. */
    public void save(ApiCallback<Empty> callback) {
        if (userInfo == null) {
            // Without user info nothing is sent and the callback is never called.
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("nickname", userInfo.getNickname());
        params.put("school", userInfo.getSchool());
        params.put("wxid", userInfo.getWxid());
        params.put("about_me", userInfo.getAbout_me());
        params.put("hobbies", userInfo.getHobbies());
        params.put("emotional_view", userInfo.getEmotional_view());
        params.put("about_half", userInfo.getAbout_half());
        // Null fields are removed so the request sends only fields that have values.
        params.values().removeIf(value -> value == null);
        service().updateProfile(params).enqueue(callback);
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void addPropertyListener(PropertyListener listener) {
        propertyListeners.add(listener);
    }

    private static AuthService service() {
        return ApiClient.getInstance().create(AuthService.class);
    }

    /** Another user's info. */
    public void getUserInfo(long targetUid, ApiCallback<UserInfo> callback) {
        // Goes to the server on every call; the result is not cached.
        service().getUserInfo(targetUid).enqueue(callback);
    }

    /** Told of a user fetched for an avatar. */
    public interface UserCallback {
        void onUser(UserInfo user);
    }

    /** A user already at hand: the signed-in one, by uid; null for any other. */
    public UserInfo getCachedUser(long targetUid) {
        // Only the signed-in user is cached; any other uid, or no user info yet, gives null and
        // the caller must fetch.
        return userInfo != null && userInfo.getUid() == targetUid ? userInfo : null;
    }

    /** Another user's info for an avatar; the server finds the user by uid, userKey goes unused. */
    public void fetchUserInfo(long targetUid, String userKey, final UserCallback callback) {
        // Errors end here: the callback hears only of success.
        getUserInfo(targetUid, new ApiCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                callback.onUser(data);
            }

            @Override
            public void onError(String errorMessage) {
            }
        });
    }

    public void fetchUserInfo(final ApiCallback<UserInfo> callback) {
        // The login endpoint returns the signed-in user; storing it through setUserInfo notifies
        // listeners and the LiveData before the caller's callback runs.
        service().login().enqueue(new ApiCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                setUserInfo(data);
                callback.onSuccess(data);
            }

            @Override
            public void onError(String errorMessage) {
                callback.onError(errorMessage);
            }
        });
    }

    public void fetchLikeStatus(final ApiCallback<LikeStatus> callback) {
        service().getLikeStatus().enqueue(new ApiCallback<LikeStatus>() {
            @Override
            public void onSuccess(LikeStatus data) {
                // Stored before the caller's callback runs, so getLikeStatus already returns the
                // new value inside it.
                likeStatus = data;
                callback.onSuccess(data);
            }

            @Override
            public void onError(String errorMessage) {
                callback.onError(errorMessage);
            }
        });
    }

    public void fetchVipDeadline(final ApiCallback<VipDeadLine> callback) {
        service().getVipStatus().enqueue(new ApiCallback<VipDeadLine>() {
            @Override
            public void onSuccess(VipDeadLine data) {
                // Also the first step of refreshVipInfo.
                vipDeadline = data;
                callback.onSuccess(data);
            }

            @Override
            public void onError(String errorMessage) {
                callback.onError(errorMessage);
            }
        });
    }

    public void fetchCertInfo(final ApiCallback<CertInfo> callback) {
        service().getCertInfo().enqueue(new ApiCallback<CertInfo>() {
            @Override
            public void onSuccess(CertInfo data) {
                certInfo = data;
                callback.onSuccess(data);
            }

            @Override
            public void onError(String errorMessage) {
                callback.onError(errorMessage);
            }
        });
    }

    /** The signed-in user's bound phone, "" without one. */
    public String getPhone() {
        // A missing user and a missing phone both give "", so callers need no null check.
        return userInfo == null || userInfo.getPhone() == null ? "" : userInfo.getPhone();
    }

    public UserInfo getUser() {
        return userInfo;
    }

    /** The notification switches as last fetched; null before that. */
    public NotifyConfig getNotifyConfig() {
        return notifyConfig;
    }

    public void fetchNotifyConfig(final ApiCallback<NotifyConfig> callback) {
        service().getNotifyConfig().enqueue(new ApiCallback<NotifyConfig>() {
            @Override
            public void onSuccess(NotifyConfig data) {
                // Only fetches store it; updateNotifyConfig leaves this copy unchanged.
                notifyConfig = data;
                callback.onSuccess(data);
            }

            @Override
            public void onError(String errorMessage) {
                callback.onError(errorMessage);
            }
        });
    }

    /** The callback may be null. */
    public void updateNotifyConfig(HashMap<String, Integer> config, ApiCallback<Empty> callback) {
        // A null callback is replaced so that enqueue always gets one.
        service().updateNotifyConfig(config).enqueue(callback != null ? callback : ApiCallback.ignored());
    }

    /** The callback may be null; the user info takes the switches at once. */
    public void updatePrivacy(boolean isShow, boolean isShowVip, ApiCallback<Empty> callback) {
        // The local flags change before the request is sent and stay changed whatever the server
        // answers.
        if (userInfo != null) {
            userInfo.setIs_show(isShow);
            userInfo.setIs_show_vip(isShowVip);
        }
        service().updatePrivacy(isShow, isShowVip).enqueue(callback != null ? callback : ApiCallback.ignored());
    }

    /** After a VIP purchase: the user (with the VIP flag) and the VIP deadline anew. */
    public void refreshVipInfo(final ApiCallback<UserInfo> callback) {
        // Fetches the deadline first, then the user info. A deadline failure reports that error
        // and skips the user fetch, and a user fetch failure reaches the callback through
        // fetchUserInfo.
        fetchVipDeadline(new ApiCallback<VipDeadLine>() {
            @Override
            public void onSuccess(VipDeadLine data) {
                // The caller's callback is passed through, so it receives the refreshed user
                // rather than the deadline.
                fetchUserInfo(callback);
            }

            @Override
            public void onError(String errorMessage) {
                callback.onError(errorMessage);
            }
        });
    }

    /** After a super like or super message purchase: the counts anew. */
    public void refreshSuperItemInfo(final ApiCallback<UserProperty> callback) {
        service().getUserProperty().enqueue(new ApiCallback<UserProperty>() {
            @Override
            public void onSuccess(UserProperty data) {
                // Stored even when null; the counts are copied into the user info only when both
                // exist, so screens reading the user see the new counts.
                userProperty = data;
                if (userInfo != null && data != null) {
                    // Copying does not notify user info listeners or the LiveData; only property
                    // listeners hear of it.
                    userInfo.setSuper_msg_num(data.getSuper_msg_num());
                    userInfo.setSuper_like_num(data.getSuper_like_num());
                    userInfo.setFree_super_like_num(data.getFree_super_like_num());
                }
                // Property listeners run before the caller's callback and are told even of a null
                // result.
                for (PropertyListener listener : propertyListeners) {
                    listener.onPropertyChanged(data);
                }
                callback.onSuccess(data);
            }

            @Override
            public void onError(String errorMessage) {
                callback.onError(errorMessage);
            }
        });
    }

    /** The signed-in user as the server last sent them, for the Kotlin screens to observe. */
    public LiveData<UserInfo> userInfoLiveData() {
        return userInfoLiveData;
    }

    /** What the server adds to the user's info; no value until it sends some. */
    public LiveData<UserExtra> userExtraLiveData() {
        return userExtraLiveData;
    }

    /**
     * The same UserStore for the life of the instance; init does not replace it.
     */
    public UserStore getUserStore() {
        return userStore;
    }

    /** What the app keeps of the user beside their info. */
    public static final class UserStore {
        /** The user's emotional state; null until they set one. */
        public EmotionStatus getEmotionStatus() {
            return null;
        }
    }

    /**
     * An immutable holder for the emotional state's text.
     */
    public static final class EmotionStatus {
        private final String text;

        public EmotionStatus(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }
}
