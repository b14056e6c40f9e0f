/*
 * getVersionName asks the PackageManager for this app's own package info and returns its
 * versionName, or an empty string when the lookup throws NameNotFoundException.
 */
package lib.app.core.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.talvavia.ivy.app.IvyApplication;

/**
 * The installed app's own package facts.
 */
public final class AppInfo {
    private AppInfo() {
    }

    public static String getVersionName() {
        Context app = IvyApplication.getInstance();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
