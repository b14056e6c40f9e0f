/*
 * Returns the absolute path of an updated library when one exists as a regular file, and otherwise
 * the bare library name.
 */
package com.talvavia.ivy.flutter;

import android.content.Context;

import java.io.File;

/**
 * The Dart code library to load for an ABI: an updated libapp.so put under the app's files in the
 * ABI's folder (e.g. files/lib/arm64-v8a/libapp.so), else the one shipped in the APK.
 */
public class AppSoHelper {
    public static String getAppSoName(Context context, String relativeAbiPath) {
        File updated = new File(new File(context.getFilesDir(), relativeAbiPath), "libapp.so");
        // A folder with that name does not count.
        return updated.isFile() ? updated.getAbsolutePath() : "libapp.so";
    }
}
