package com.talvavia.ivy.moudle.login;

import android.content.Context;

import app.common.core.net.api.ApiClient;
import app.common.core.net.api.service.AuthService;
import base.ivy.core.net.api.callback.ApiCallback;
import lib.app.core.UserManager;
import lib.app.core.util.prefs.Prefs;

import com.talvavia.ivy.model.user.LoginToken;

/**
 * Signs in by phone code or by WeChat and keeps the session the server hands back.
 */
public final class LoginHelper {

    public interface Callback {
        void onSuccess();

        void onError(String message);
    }

    /** Waits for WeChat's answer, which arrives in WXEntryActivity. */
    private static Callback wechatCallback;

    private LoginHelper() {
    }

    public static void login(Context context, String phone, String code, Callback callback) {
        ApiClient.getInstance().create(AuthService.class).phoneLogin(phone, code)
                .enqueue(new SessionCallback(callback));
    }

    /** Asks WeChat for an auth code; the answer comes back through loginByWxCode. */
    public static void loginByWechat(Context context, Callback callback) {
        wechatCallback = callback;
        if (!WxLoginManager.getInstance().sendAuth("wx_login")) {
            wechatCallback = null;
            callback.onError("请先安装微信");
        }
    }

    public static void loginByWxCode(String code) {
        Callback callback = wechatCallback;
        wechatCallback = null;
        ApiClient.getInstance().create(AuthService.class).wxLogin(code)
                .enqueue(new SessionCallback(callback));
    }

    private static final class SessionCallback extends ApiCallback<LoginToken> {
        private final Callback callback;

        SessionCallback(Callback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(LoginToken data) {
            Prefs.getInstance().putString("token", data.getToken());
            Prefs.getInstance().putLong("uid", data.getUid());
            UserManager.getInstance().init();
            if (callback != null) {
                callback.onSuccess();
            }
        }

        @Override
        public void onError(String errorMessage) {
            if (callback != null) {
                callback.onError(errorMessage);
            }
        }
    }
}
