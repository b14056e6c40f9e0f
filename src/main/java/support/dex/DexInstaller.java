/*
 * Static wrapper around MultiDex.install, which has to run before any class from a secondary dex
 * file is loaded.
 */
package support.dex;

import android.app.Application;

import androidx.multidex.MultiDex;

/**
 * Installs the secondary dex files of the APK into the class loader.
 */
public final class DexInstaller {
    private DexInstaller() {
    }

    public static void install(Application application) {
        MultiDex.install(application);
    }
}
