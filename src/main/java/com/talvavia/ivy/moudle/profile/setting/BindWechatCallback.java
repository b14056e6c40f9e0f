/*
 * Callback for binding WeChat. Success shows a toast and refetches the user info with the result
 * ignored. Failure shows the error message.
 */
package com.talvavia.ivy.moudle.profile.setting;

import base.ivy.core.net.api.callback.ApiCallback;
import lib.app.core.UserManager;

import com.talvavia.ivy.moudle.login.LoginHelper;
import com.talvavia.ivy.widget.toast.Toast2;

/**
 * WeChat is bound: the user's info is fetched anew so the settings show it.
 */
class BindWechatCallback implements LoginHelper.Callback {
    private final SettingActivity activity;

    BindWechatCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        Toast2.show("绑定成功");
        // Only refreshes the cached user. The settings page gets no direct call from here.
        UserManager.getInstance().fetchUserInfo(ApiCallback.ignored());
    }

    @Override
    public void onError(String message) {
        Toast2.show(message);
    }
}
