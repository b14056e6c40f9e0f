/*
 * Continues after a phone sign-in stored the session: it clears the app cache, fetches the user,
 * and hands the result to LoginSuccessCallback for routing.
 */
package com.talvavia.ivy.moudle.login;

import app.common.core.AppInitializer;
import app.common.core.net.api.ApiClient;
import app.common.core.net.api.service.AuthService;

import com.talvavia.ivy.widget.toast.Toast2;

/**
 * Phone sign-in ended: on success the app goes on as after any sign-in, else the server's
 * message shows.
 */
class PhoneLoginCallback implements LoginHelper.Callback {
    private final PhoneLoginFragment fragment;

    PhoneLoginCallback(PhoneLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        // Runs before the user fetch, so it cannot wipe what that fetch loads.
        AppInitializer.getInstance().clearCache();
        ApiClient.getInstance().create(AuthService.class).login().enqueue(new LoginSuccessCallback(fragment));
    }

    @Override
    public void onError(String message) {
        Toast2.show(message);
    }
}
