/*
 * Runs MultiDex.install, then commits the secondary dex digest in multi-process mode so other
 * processes reading the file can see it. commit writes to disk before returning, so the digest is
 * stored before the activity is finished on the UI thread.
 */
package com.talvavia.ivy.base;

import android.content.Context;

import androidx.multidex.MultiDex;

import com.talvavia.ivy.app.IvyApplication;

/**
 * Optimises the secondary dex off the main thread, then stores its digest, which ends
 * IvyApplication's wait, and closes the screen.
 */
class DexLoadTask implements Runnable {
    private final LoadDexActivity activity;

    DexLoadTask(LoadDexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MultiDex.install(activity.getApplication());
        activity.getSharedPreferences("initdex", Context.MODE_MULTI_PROCESS).edit()
                .putString("key_dex_sha1", IvyApplication.get2thDexSHA1(activity))
                .commit();
        activity.runOnUiThread(activity::finish);
    }
}
