/*
 * Application logic that runs inside the patch-loading wrapper. It keeps a static reference to
 * itself, waits for secondary dex loading on old devices, installs patch support, and starts app
 * services only in the main process. onBaseContextAttached runs first and sets the static
 * application field, which isMainProcess, isDexProcess, getInstance and waitForDexOpt all read. On
 * API 20 and below, outside a process whose name contains minidex, startup blocks while the
 * classes2.dex digest in the APK manifest differs from the one in the initdex preferences.
 * onCreate records the start time in every process.
 */
package com.talvavia.ivy.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import app.common.core.AppInitializer;
import lib.app.core.UserManager;
import shared.ivy.core.component.AppComponent;
import shared.ivy.core.component.registry.Registry;
import shared.ivy.core.stats.Tracker;
import shared.ivy.core.util.thread.ThreadPool;
import support.dex.DexInstaller;

import com.tencent.bugly.beta.Beta;
import com.tencent.tinker.entry.DefaultApplicationLike;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarFile;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

@Keep
public class IvyApplication extends DefaultApplicationLike {

    /**
     * Set in onBaseContextAttached and null before that, so get and getInstance must not be called
     * earlier.
     */
    protected static IvyApplication application;
    private static final String PREF_NAME_DEX = "initdex";
    private static final String KEY_DEX2_SHA1 = "key_dex_sha1";
    private long appStartTime;

    public static IvyApplication get() {
        return application;
    }

    public static Application getInstance() {
        return application.getApplication();
    }

    /**
     * Builds a TLS context with the default key and trust managers (the null arguments) and makes
     * its socket factory the default for every HttpsURLConnection; any exception leaves the
     * previous default in place.
     */
    public static void handleSSLHandshake() {
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception ignored) {
        }
    }

    private void initAsync() {
        ThreadPool.execute(new InitAsyncTask(this));
    }

    public IvyApplication(Application application, int tinkerFlags,
                          boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime,
                          long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
                applicationStartMillisTime, tinkerResultIntent);
    }

    private boolean isDexProcess() {
        String processName = getCurProcessName(application.getApplication());
        return !TextUtils.isEmpty(processName) && processName.contains("minidex");
    }

    /**
     * True only when the process name equals the package name; an empty name from
     * getCurProcessName, as when the lookup throws, counts as not main.
     */
    public static boolean isMainProcess() {
        String processName = getCurProcessName(application.getApplication());
        return !TextUtils.isEmpty(processName)
                && processName.equals(application.getApplication().getPackageName());
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        application = this;

        // application must already be set above, because isDexProcess reads it; the wait applies
        // only up to API 20 (KITKAT_WATCH).
        if (!isDexProcess() && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
            if (needWaitForDexOpt(base)) {
                waitForDexOpt(base);
            }
        }

        try {
            DexInstaller.install(getApplication());
        } catch (Exception e) {
            e.printStackTrace();
        }

        Beta.installTinker(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Beta.unInit();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appStartTime = System.currentTimeMillis();

        if (!isMainProcess()) {
            return;
        }
        UserManager.getInstance().init();
        AppInitializer.getInstance().init(getApplication());
        Registry.register(new AppComponent());
        Tracker.getInstance().init(getApplication());

        initAsync();
    }

    public long getAppStartTime() {
        return appStartTime;
    }

    /**
     * Scans the running processes for this pid and returns "" if none matches or the lookup
     * throws.
     */
    public static String getCurProcessName(Context context) {
        try {
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                    .getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    // dex opt
    public void waitForDexOpt(Context base) {
        // Starts LoadDexActivity in a new task, then polls needWaitForDexOpt every 200 ms and
        // gives up after 10 s. When nowWait reaches 10 000 ms, after about 50 sleeps, it returns
        // even if the digests still differ, and an interrupt only skips one sleep.
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(application.getApplication().getPackageName(),
                "com.talvavia.ivy.base.LoadDexActivity"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        base.startActivity(intent);

        long startWait = System.currentTimeMillis();
        long waitTime = 10 * 1000;
        long nap = 200;
        while (needWaitForDexOpt(base)) {
            try {
                long nowWait = System.currentTimeMillis() - startWait;
                Log.i("WPApplication", "-----> WPApplication waitForDexOpt ms :" + nowWait);
                if (nowWait >= waitTime) {
                    return;
                }
                Thread.sleep(nap);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private boolean needWaitForDexOpt(Context base) {
        // True when the digest stored under KEY_DEX2_SHA1 differs from the one read now; a missing
        // stored value reads as "".
        String curSHA1 = get2thDexSHA1(base);
        SharedPreferences sp = base.getSharedPreferences(PREF_NAME_DEX, Context.MODE_MULTI_PROCESS);
        return !sp.getString(KEY_DEX2_SHA1, "").equals(curSHA1);

    }

    @SuppressWarnings("TryWithIdenticalCatches")
    public static String get2thDexSHA1(Context base) {
        // Reads the SHA1-Digest attribute of the classes2.dex entry in the APK's signed manifest,
        // and returns "" on any exception, including a missing manifest or entry.
        ApplicationInfo ai = base.getApplicationInfo();
        String source = ai.sourceDir;
        try (JarFile jar = new JarFile(source)) {
            java.util.jar.Manifest mf = jar.getManifest();
            Map<String, Attributes> map = mf.getEntries();
            Attributes attributes = map.get("classes2.dex");
            return attributes.getValue("SHA1-Digest");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
