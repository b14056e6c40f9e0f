/*
 * Routes a freshly signed-in user, whose info was fetched after sign-in. Users without a gender go
 * to registration and the rest go to the main route. The login task is then cleared and the
 * hosting activity finished.
 */
package com.talvavia.ivy.moudle.login;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import base.ivy.core.net.api.callback.ApiCallback;
import lib.app.core.UserManager;

import com.talvavia.ivy.model.user.UserInfo;
import com.talvavia.ivy.moudle.login.register.RegisterActivity;
import com.talvavia.ivy.widget.toast.Toast2;

/**
 * After sign-in: a user who has not registered yet (no gender) registers, the others go home.
 * Either way the login screens are left behind.
 */
class LoginSuccessCallback extends ApiCallback<UserInfo> {
    private final Fragment fragment;

    LoginSuccessCallback(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(UserInfo data) {
        // The info is stored before the activity check, so it is kept even when the screen is
        // already gone.
        UserManager.getInstance().setUserInfo(data);
        if (fragment.getActivity() == null) {
            return;
        }
        Intent next;
        // A null body is treated like gender 0 and also leads to registration.
        if (data == null || data.getGender() == 0) {
            next = new Intent(fragment.getActivity(), RegisterActivity.class);
        } else {
            // setPackage limits the route to this app, so no other app can answer the intent.
            next = new Intent(Intent.ACTION_VIEW, Uri.parse("ivylove://main"))
                    .setPackage(fragment.getActivity().getPackageName());
        }
        // The whole task is cleared, so back cannot return to the login screens.
        next.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        fragment.startActivity(next);
        fragment.getActivity().finish();
    }

    @Override
    public void onError(String errorMessage) {
        Toast2.show(errorMessage);
    }
}
