/*
 * Runs the main process's start-up wiring through init and later clears the cache folder;
 * clearCache needs the Application that init stores.
 */
package app.common.core;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;

import java.io.File;

/**
 * App-wide start work of the main process.
 */
public final class AppInitializer {
    private static final AppInitializer INSTANCE = new AppInitializer();
    private Application application;

    public static AppInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
        // ARouter's own route group must be present before init starts it, and the app's routes
        // are added after init.
        RouteTable.registerOwn();
        ARouter.init(application);
        RouteTable.register();
    }

    /** Drops what the last session left in the cache folder. */
    public void clearCache() {
        File[] files = application.getCacheDir().listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            delete(file);
        }
    }

    /**
     * Children are removed first because File.delete fails on a non-empty folder; listFiles gives
     * null for plain files, which ends the recursion.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
