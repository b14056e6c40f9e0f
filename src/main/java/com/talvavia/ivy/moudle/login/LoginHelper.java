/*
 * Signs in and out through AuthService. Phone login goes straight to the server. WeChat login and
 * binding first ask the WeChat app for a code and park the caller's callback and a binding flag in
 * static fields. They resume when loginByWxCode receives the code. Successful sign-ins go through
 * SessionCallback, which stores the token and uid in Prefs and reinitialises UserManager before
 * telling the caller. Only one WeChat request is tracked at a time, so a second call replaces the
 * first one's callback.
 */
package com.talvavia.ivy.moudle.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.common.core.net.api.ApiClient;
import app.common.core.net.api.service.AuthService;
import base.ivy.core.net.api.callback.ApiCallback;
import lib.app.core.UserManager;
import lib.app.core.util.prefs.Prefs;

import com.talvavia.ivy.model.Empty;
import com.talvavia.ivy.model.user.LoginToken;

/**
 * Signs in by phone code or by WeChat and keeps the session the server hands back.
 */
public final class LoginHelper {

    /**
     * Told of a finished sign-in or bind. onError carries the server's message or a local one.
     */
    public interface Callback {
        void onSuccess();

        void onError(String message);
    }

    /** Waits for WeChat's answer, which arrives in WXEntryActivity. */
    private static Callback wechatCallback;
    /** The awaited answer binds WeChat to the signed-in user instead of signing in. */
    private static boolean binding;

    private LoginHelper() {
    }

    public static void login(Context context, String phone, String code, Callback callback) {
        // The answer goes through SessionCallback, so the session is stored before
        // callback.onSuccess runs.
        ApiClient.getInstance().create(AuthService.class).phoneLogin(phone, code)
                .enqueue(new SessionCallback(callback));
    }

    /** Asks WeChat for an auth code; the answer comes back through loginByWxCode. */
    public static void loginByWechat(Context context, Callback callback) {
        // Cleared here so a plain login can never resume as a leftover bind.
        binding = false;
        wechatCallback = callback;
        // On false (WeChat missing or the send failed) the pending callback is dropped, so a later
        // answer does not reach it.
        if (!WxLoginManager.getInstance().sendAuth("wx_login")) {
            wechatCallback = null;
            callback.onError("请先安装微信");
        }
    }

    /** Asks WeChat for an auth code to bind; the answer comes back through loginByWxCode. */
    public static void bindWechat(Activity activity, Callback callback) {
        // loginByWechat resets binding to false, so the flag can only be set after it returns.
        loginByWechat(activity, callback);
        // binding becomes true only if the request went out; a failed send has already nulled
        // wechatCallback.
        binding = wechatCallback != null;
    }

    public static void loginByWxCode(String code) {
        // The callback is taken and cleared first, so a second answer for the same request finds
        // nothing pending.
        Callback callback = wechatCallback;
        wechatCallback = null;
        if (binding) {
            // Cleared at once, so the next WeChat answer is treated as a login unless bindWechat
            // runs again.
            binding = false;
            ApiClient.getInstance().create(AuthService.class).bindWechat(code).enqueue(new ApiCallback<Empty>() {
                @Override
                public void onSuccess(Empty data) {
                    callback.onSuccess();
                }

                @Override
                public void onError(String errorMessage) {
                    callback.onError(errorMessage);
                }
            });
            return;
        }
        // SessionCallback accepts a null callback, so the session is still stored when no caller
        // waits.
        ApiClient.getInstance().create(AuthService.class).wxLogin(code)
                .enqueue(new SessionCallback(callback));
    }

    /** Ends the session on the server and on the device, and goes back to the login screen. */
    public static void logout(Context context) {
        // The server's answer is ignored; the device session is cleared right away either way.
        ApiClient.getInstance().create(AuthService.class).logout().enqueue(ApiCallback.ignored());
        Prefs.getInstance().putString("token", "");
        Prefs.getInstance().putLong("uid", 0L);
        // Runs only after the token and uid are overwritten.
        UserManager.getInstance().init();
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK allows a non-activity context to start the screen. CLEAR_TASK drops the
        // existing task, so back cannot return into the app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Stores the returned token and uid, reinitialises UserManager, then reports to the optional
     * caller callback.
     */
    private static final class SessionCallback extends ApiCallback<LoginToken> {
        private final Callback callback;

        SessionCallback(Callback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(LoginToken data) {
            Prefs.getInstance().putString("token", data.getToken());
            Prefs.getInstance().putLong("uid", data.getUid());
            // The session is in place before the caller hears of success, so its follow-up
            // requests already run as the new user.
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
