/*
 * Dispatches the login screen's clicks. WeChat sign-in passes the fragment itself as the
 * LoginHelper callback, so the result returns to it. Phone login and the agreements open routes.
 */
package com.talvavia.ivy.moudle.login;

import android.view.View;

import base.common.core.Router;
import shared.app.module.common.manager.ConfigManager;

import com.talvavia.ivy.R;
import com.talvavia.ivy.widget.ClickHandler;

/**
 * Clicks of the login screen: WeChat login, phone login and the two agreements.
 */
class LoginClickHandler extends ClickHandler {
    private final LoginFragment fragment;

    LoginClickHandler(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClickFunc(View v) {
        int id = v.getId();
        if (id == R.id.wechat_login) {
            LoginHelper.loginByWechat(fragment.getContext(), fragment);
        } else if (id == R.id.phone_login) {
            Router.open(fragment.getContext(), "ivylove://phone_login");
        } else if (id == R.id.user_agreement) {
            // Both agreement addresses are read from the config at click time, not cached.
            Router.open(fragment.getContext(), ConfigManager.getInstance().getConfig().getUser_agreement_url());
        } else if (id == R.id.privacy_agreement) {
            Router.open(fragment.getContext(), ConfigManager.getInstance().getConfig().getPrivacy_agreement_url());
        }
    }
}
