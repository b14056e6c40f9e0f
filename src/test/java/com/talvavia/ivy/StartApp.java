/*
 * start strings the helpers together. startIntent builds the first intent from system properties,
 * and resolve maps each intent to an activity class of this package. settle pumps the main looper
 * and picks up the next activity the app starts, and printTexts and screenshot report on the last
 * one reached. signIn and waitFor run the login calls before the first screen is built.
 */
package com.talvavia.ivy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.common.core.net.api.ApiClient;
import app.common.core.net.api.service.AuthService;
import backend.BackendServer;
import base.ivy.core.net.api.callback.ApiCallback;
import lib.app.core.UserManager;
import lib.app.core.util.prefs.Prefs;

import com.talvavia.ivy.model.user.UserInfo;
import com.talvavia.ivy.moudle.login.LoginHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start in its host (README): Robolectric builds the manifest's application, starts the
 * backend stand-in on 127.0.0.1 and points the base-URL setting at it, grants the manifest's
 * permissions as the user would, launches the launcher activity (or the intent given
 * with -Dstart=URI-or-activity and -Dextras=key=value,...), follows each screen the app opens,
 * lets the main looper settle, prints the texts on screen and writes target/start.png where
 * Robolectric's native graphics load. -Dphone=NUMBER signs that user in first (a seeded one goes home).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer server = BackendServer.start();
        Prefs.getInstance().putString("base_url", server.baseUrl());
        System.out.println("Backend stand-in at " + server.baseUrl());
        // GET_PERMISSIONS fills requestedPermissions from the manifest; it is null when the
        // manifest asks for none.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        if (info.requestedPermissions != null) {
            shadowOf(app).grantPermissions(info.requestedPermissions);
        }

        String phone = System.getProperty("phone", "");
        if (!phone.isEmpty()) {
            signIn(server, phone);
        }

        Intent intent = startIntent(app);
        Activity top = null;
        // At most 20 screens are followed, so screens that keep starting each other still let the
        // run end.
        for (int screens = 0; intent != null && screens < 20; screens++) {
            Class<? extends Activity> target = resolve(app, intent);
            if (target == null) {
                System.out.println("No screen for " + intent);
                break;
            }
            System.out.println("== " + target.getName() + "  " + intent);
            // Each hop builds the next activity fresh, and the earlier one is neither finished nor
            // destroyed.
            top = Robolectric.buildActivity(target, intent).setup().get();
            intent = settle(app);
        }
        // top stays null when the first intent was null or did not resolve to a screen of this
        // app.
        if (top == null) {
            return;
        }
        printTexts(top.getWindow().getDecorView());
        // ShadowDialog lists every dialog shown during the run; only those still showing are
        // printed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("-- dialog");
                printTexts(dialog.getWindow().getDecorView());
            }
        }
        screenshot(top);
    }

    /** A returning user: signs in by phone code through the app's LoginHelper, as the phone screen does. */
    private static void signIn(BackendServer server, String phone) throws Exception {
        ApiClient.getInstance().create(AuthService.class).requestCode(phone).execute();
        boolean[] done = new boolean[1];
        LoginHelper.login(RuntimeEnvironment.getApplication(), phone, server.smsCode(phone), new LoginHelper.Callback() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onError(String message) {
                // A failed sign-in is reported but still ends the wait, so the start goes on
                // without a session.
                System.out.println("Sign-in failed: " + message);
                done[0] = true;
            }
        });
        waitFor(done);
        // The start screen loads the user of a saved session before any other screen shows.
        done[0] = false;
        // The outcome of fetchUserInfo is ignored; either result only ends the wait.
        UserManager.getInstance().fetchUserInfo(new ApiCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                done[0] = true;
            }

            @Override
            public void onError(String errorMessage) {
                done[0] = true;
            }
        });
        waitFor(done);
    }

    private static void waitFor(boolean[] done) throws InterruptedException {
        // At most 100 rounds of 50 ms, about five seconds. If done never turns true, it returns
        // silently.
        for (int i = 0; i < 100 && !done[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static Intent startIntent(Application app) {
        String start = System.getProperty("start", "");
        Intent intent;
        if (start.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        } else if (start.contains("://")) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(start));
        } else {
            intent = new Intent().setClassName(app, start);
        }
        for (String pair : System.getProperty("extras", "").split(",")) {
            // Split at the first '=': "a=1,b=x=y" gives a → "1" and b → "x=y". Parts with no '='
            // or starting with '=' are skipped, and every value is put as a String extra.
            int eq = pair.indexOf('=');
            if (eq > 0) {
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return intent;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> resolve(Application app, Intent intent) throws ClassNotFoundException {
        String name;
        // An explicit component is used as it is. An implicit intent must resolve to an activity
        // of this package, or null is returned.
        if (intent.getComponent() != null) {
            name = intent.getComponent().getClassName();
        } else {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
                return null;
            }
            name = info.activityInfo.name;
        }
        // Loaded by name, so a class that doesn't exist throws ClassNotFoundException out of
        // start.
        return (Class<? extends Activity>) Class.forName(name);
    }

    /** Runs the main looper until the app has been quiet for a while; returns the next screen. */
    private static Intent settle(Application app) throws InterruptedException {
        // The window is measured from this call: the looper is idled every 50 ms for up to 1.5 s,
        // and the first activity the app starts in that time is returned.
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 1500) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static void printTexts(View view) {
        // An INVISIBLE or GONE view hides its whole subtree, so its children are not visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static void screenshot(Activity activity) throws Exception {
        // Drawing needs Robolectric's native graphics; in any other mode no file is written.
        if (!"NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        // Width and height are at least 1, because Bitmap.createBitmap rejects a zero size, such
        // as a decor that was never laid out would have.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and an existing file there is
        // overwritten.
        File file = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
