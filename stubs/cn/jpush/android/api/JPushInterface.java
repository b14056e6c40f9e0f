package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for JPush's JPushInterface (the Android push SDK is not served). The app reports a
 * notification open to JPush's statistics; there is no push service here, so the report is dropped.
 */
public class JPushInterface {
    public static void reportNotificationOpened(Context context, String msgId, byte whichPushSDK) {
    }
}
