package sdk.common.tools.log;

import android.util.Log;

/** Stand-in for the WeBank face SDK's logger (not served): to the Android log. */
public class Logger {
    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
