/*
 * After SDK setup, picks the next screen from the saved uid. With no positive uid it goes straight
 * to login. Otherwise the user info is fetched: success opens the main screen through an in-app
 * deep link, and any error falls back to login. A setup failure shows the retry dialog with the
 * reason.
 */
package com.talvavia.ivy.moudle.start;

import android.content.Intent;
import android.net.Uri;

import app.lib.core.sdk.SdkManager;
import base.ivy.core.net.api.callback.ApiCallback;
import lib.app.core.UserManager;

import com.talvavia.ivy.model.user.UserInfo;
import com.talvavia.ivy.moudle.login.LoginActivity;

/**
 * Leaves the start screen once the SDKs are up: home for a saved session that the server still
 * knows (home shows the user, so they are loaded first), login otherwise.
 */
class SdkInitCallback implements SdkManager.Callback {
    private final StartActivity activity;

    SdkInitCallback(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        // A uid of 0 or below counts as signed out, so no user info request is made.
        if (UserManager.getInstance().getUid() <= 0) {
            openLogin();
            return;
        }
        UserManager.getInstance().fetchUserInfo(new ApiCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("ivylove://main"))
                        .setPackage(activity.getPackageName()));
                activity.finish();
            }

            @Override
            public void onError(String errorMessage) {
                openLogin();
            }
        });
    }

    /**
     * Both exits finish the start activity, so Back does not return to it.
     */
    private void openLogin() {
        activity.startActivity(new Intent(activity, LoginActivity.class));
        activity.finish();
    }

    @Override
    public void onFailure(String reason) {
        activity.showRetryDialog(reason);
    }
}
