package com.talvavia.ivy.moudle.login;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.talvavia.ivy.R;
import com.talvavia.ivy.widget.ClickHandler;

/**
 * Clicks of the login screen: WeChat login, phone login and the two agreements.
 */
class LoginClickHandler extends ClickHandler {
    static final String USER_AGREEMENT_URL = "https://web.app.example/lvy-user-agreement-v2";
    static final String PRIVACY_URL = "https://web.app.example/lvy-privacy-policy-v2";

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
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("ivylove://phone_login")));
        } else if (id == R.id.user_agreement) {
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(USER_AGREEMENT_URL)));
        } else if (id == R.id.privacy_agreement) {
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PRIVACY_URL)));
        }
    }
}
