/*
 * Base class for Robolectric tests. Before each test it starts a BackendServer and stores its URL
 * under the base_url preference, and after the test it stops the server. Subclasses get helpers to
 * count UserManager's listeners, re-attach a view, pump the main looper until a condition holds,
 * and sign a phone user in through AuthService.
 */
package com.talvavia.ivy;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import app.common.core.net.api.ApiClient;
import app.common.core.net.api.service.AuthService;
import backend.BackendServer;
import lib.app.core.UserManager;
import lib.app.core.util.prefs.Prefs;
import shared.app.module.common.manager.ConfigManager;

import com.talvavia.ivy.model.user.LoginToken;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs each test against a fresh backend stand-in on 127.0.0.1, which the app reaches through its
 * base-URL setting, as the start command does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start();
        Prefs.getInstance().putString("base_url", server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** How many listeners the user manager tells of the user. */
    protected static int userListeners() throws Exception {
        // Reads the private listeners field by reflection, so renaming that field breaks this
        // helper at run time.
        Field listeners = UserManager.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        return ((List<?>) listeners.get(UserManager.getInstance())).size();
    }

    /** Takes the view out of its layout and puts it back at its place, as a recycled or re-added view is. */
    protected static void reattach(View view) {
        // Removing the view and re-adding it at the same index runs its detach and attach
        // callbacks while keeping its place in the layout order.
        ViewGroup parent = (ViewGroup) view.getParent();
        int at = parent.indexOfChild(view);
        parent.removeView(view);
        parent.addView(view, at);
    }

    /** Lets the main looper run until the condition holds (answers arrive from the network). */
    protected static void waitFor(BooleanSupplier condition) {
        // Five-second deadline. Each round idles the main looper, checks the condition and sleeps
        // 20 ms; fail ends the test if time runs out.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    /** Signs in by phone through the app's own service, as a returning user would have (the app config loaded as at start). */
    protected long signIn(String phone) throws Exception {
        AuthService auth = ApiClient.getInstance().create(AuthService.class);
        // Loads the server's config into ConfigManager before any login call.
        ConfigManager.getInstance().setConfig(auth.getConfig().execute().body());
        auth.requestCode(phone).execute();
        // The code is read back from the server that issued it for this phone. Each execute runs
        // its call synchronously on the test thread.
        LoginToken token = auth.phoneLogin(phone, server.smsCode(phone)).execute().body();
        Prefs.getInstance().putString("token", token.getToken());
        Prefs.getInstance().putLong("uid", token.getUid());
        UserManager.getInstance().init();
        UserManager.getInstance().setUserInfo(auth.login().execute().body());
        return token.getUid();
    }
}
