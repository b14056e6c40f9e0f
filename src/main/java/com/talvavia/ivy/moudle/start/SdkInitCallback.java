package com.talvavia.ivy.moudle.start;

import android.content.Intent;
import android.net.Uri;

import app.lib.core.sdk.SdkManager;
import lib.app.core.UserManager;

import com.talvavia.ivy.moudle.login.LoginActivity;

/**
 * Leaves the start screen once the SDKs are up: home with a saved session, login without one.
 */
class SdkInitCallback implements SdkManager.Callback {
    private final StartActivity activity;

    SdkInitCallback(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        if (UserManager.getInstance().getUid() > 0) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("ivylove://main")));
        } else {
            activity.startActivity(new Intent(activity, LoginActivity.class));
        }
        activity.finish();
    }

    @Override
    public void onFailure(String reason) {
        activity.showRetryDialog(reason);
    }
}
