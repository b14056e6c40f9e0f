/*
 * Writes debug-level messages to the Android log, under the caller's tag or the fixed tag LogUtil.
 */
package app.lib.common.base.util;

import android.util.Log;

public final class LogUtil {
    private LogUtil() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void d(String message) {
        Log.d("LogUtil", message);
    }
}
