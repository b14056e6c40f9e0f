/*
 * Runs as the Tinker-loaded application delegate. When the base context attaches, it records
 * itself in a static field and installs MultiDex and Tinker. On create, it gives each secondary
 * process its own WebView data folder and starts SDK components according to a privacy-version
 * flag stored in the Flutter preferences. Storage folders and activity tracking are set up in the
 * main process only. The static instance lets code without a Context reach the Application through
 * getInstance.
 */
package com.talvavia.ivy;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import androidx.annotation.Keep;
import androidx.multidex.MultiDex;
import androidx.startup.AppInitializer;

import com.microquation.linkedme.android.referral.PrefHelper;
import com.tencent.bugly.beta.Beta;
import com.tencent.tinker.entry.DefaultApplicationLike;
import com.talvavia.ivy.lifecycle.ActivityTracker;
import com.talvavia.ivy.process.AppProcessHelper;
import com.talvavia.ivy.startup.LinkedMEInitializer;
import com.talvavia.ivy.startup.SmAntiFraudInitializer;
import com.talvavia.ivy.startup.UnicornInitializer;
import com.talvavia.ivy.storage.StorageDirs;

@Keep
public class IvyApplication extends DefaultApplicationLike {

    private static final String TAG = "IvyApplication";
    /**
     * Null until onBaseContextAttached assigns it, so calling getInstance before then throws a
     * NullPointerException.
     */
    protected static IvyApplication application;

    public static Application getInstance() {
        return application.getApplication();
    }

    public IvyApplication(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    public static boolean hasAgreeUserPrivacy(Context context) {
        String FLUTTER_SHARED_PREFERENCES_NAME = "FlutterSharedPreferences";
        String CONFIG_APP_PRIVACY_VERSION = "flutter.APP_PRIVACY_VERSION";
        SharedPreferences preferences = context.getSharedPreferences(FLUTTER_SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        // The missing-key default of -1 means no agreement; any stored version, even 0, counts as
        // agreed.
        long version = preferences.getLong(CONFIG_APP_PRIVACY_VERSION, -1);
        Log.i(TAG, "hasAgreeUserPrivacy: version = " + version);
        return version >= 0;
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // Assigned before the installs below, so getInstance is usable from this point on.
        application = this;
        try {
            // A MultiDex failure is only printed, and startup goes on to the Tinker install.
            MultiDex.install(base);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 安装tinker
        Beta.installTinker(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // From Android P a WebView data directory cannot be shared between processes. Each
        // secondary process (one whose name differs from the package name, e.g.
        // "com.talvavia.ivy:x") therefore gets its own suffix, and this must happen before any
        // WebView is created in that process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            String applicationId = getApplication().getPackageName();
            if (!TextUtils.isEmpty(processName) && !processName.equals(applicationId)) {
                Log.i(TAG, "onCreate: setDataDirectorySuffix " + processName);
                WebView.setDataDirectorySuffix(processName);
            }
        }
        // With consent, the Unicorn and SmAntiFraud components start and clipboard checking is
        // turned on; without consent, only the clipboard switch is set, to off.
        if (hasAgreeUserPrivacy(getApplication())) {
            AppInitializer.getInstance(getApplication()).initializeComponent(UnicornInitializer.class);
            // 粘贴板检测初始化
            PrefHelper prefHelper = PrefHelper.getInstance(getApplication());
            prefHelper.setSwitchClipboard(true);
            // 反欺诈初始化
            AppInitializer.getInstance(getApplication()).initializeComponent(SmAntiFraudInitializer.class);
        } else {
            // 未同意隐私协议时关闭粘贴板检测
            PrefHelper prefHelper = PrefHelper.getInstance(getApplication());
            prefHelper.setSwitchClipboard(false);
        }
        // The LinkedME component starts in every process, whether or not the user has consented.
        AppInitializer.getInstance(getApplication()).initializeComponent(LinkedMEInitializer.class);
        // onCreate runs once per process, so directory setup and activity-lifecycle tracking are
        // limited to the main process.
        if (AppProcessHelper.isMainProcess(getApplication())) {
            StorageDirs.initDirs(getApplication());
            getApplication().registerActivityLifecycleCallbacks(ActivityTracker.getSharedInstance());
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Android calls onTerminate only in emulated environments, so this cleanup does not run on
        // devices when the process is killed.
        Beta.unInit();
    }
}
