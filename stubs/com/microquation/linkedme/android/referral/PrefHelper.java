package com.microquation.linkedme.android.referral;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the LinkedME SDK's settings (not served): the clipboard-detection switch, kept in the
 * SDK's own preferences file.
 */
public class PrefHelper {
    private static PrefHelper instance;
    private final SharedPreferences prefs;

    private PrefHelper(Context context) {
        prefs = context.getSharedPreferences("linkedme_referral_shared_pref", Context.MODE_PRIVATE);
    }

    public static synchronized PrefHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PrefHelper(context.getApplicationContext());
        }
        return instance;
    }

    public void setSwitchClipboard(boolean on) {
        prefs.edit().putBoolean("lm_switch_clipboard", on).apply();
    }
}
