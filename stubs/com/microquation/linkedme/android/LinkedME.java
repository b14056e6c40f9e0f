package com.microquation.linkedme.android;

import android.content.Context;

/**
 * Stand-in for the LinkedME deep-link SDK's entry (not served). It keeps the app context and whether
 * the user agreed to the privacy terms; there is no LinkedME server here, so no link is fetched.
 */
public class LinkedME {
    private static LinkedME instance;
    private final Context context;
    private boolean privacyStatus;

    private LinkedME(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized LinkedME getInstance(Context context) {
        if (instance == null) {
            instance = new LinkedME(context);
        }
        return instance;
    }

    public static LinkedME getInstance() {
        return instance;
    }

    public void setPrivacyStatus(boolean privacyStatus) {
        this.privacyStatus = privacyStatus;
    }
}
