package com.talvavia.ivy.moudle.login;

import android.content.Intent;
import android.net.Uri;

import base.ivy.core.net.api.callback.ApiCallback;
import lib.app.core.UserManager;

import com.talvavia.ivy.model.user.UserInfo;
import com.talvavia.ivy.moudle.login.register.RegisterActivity;
import com.talvavia.ivy.widget.toast.Toast2;

/**
 * After sign-in: a user who has not registered yet (no gender) registers, the others go home.
 */
class LoginSuccessCallback extends ApiCallback<UserInfo> {
    private final LoginFragment fragment;

    LoginSuccessCallback(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(UserInfo data) {
        UserManager.getInstance().setUserInfo(data);
        if (fragment.getActivity() == null) {
            return;
        }
        if (data == null || data.getGender() == 0) {
            fragment.startActivity(new Intent(fragment.getActivity(), RegisterActivity.class));
        } else {
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("ivylove://main")));
        }
        fragment.getActivity().finish();
    }

    @Override
    public void onError(String errorMessage) {
        Toast2.show(errorMessage);
    }
}
