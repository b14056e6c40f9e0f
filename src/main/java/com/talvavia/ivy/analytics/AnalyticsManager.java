/*
 * A singleton that fetches the shared analytics SDK instance, tied to the application, on every
 * call. Login ties later events to the uid. Register does the same and then tracks a register
 * event with no properties. getTdid returns the SDK's current distinct id.
 */
package com.talvavia.ivy.analytics;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.talvavia.ivy.IvyApplication;

/** Ties the analytics events to the signed-in account, and gives the analytics id of this install. */
public class AnalyticsManager {
    private static final AnalyticsManager INSTANCE = new AnalyticsManager();

    public static AnalyticsManager getInstance() {
        return INSTANCE;
    }

    private ThinkingAnalyticsSDK sdk() {
        return ThinkingAnalyticsSDK.sharedInstance(IvyApplication.getInstance(), "YOUR_TA_APP_ID");
    }

    public void onLogin(String uid) {
        sdk().login(uid);
    }

    public void onRegister(String uid) {
        sdk().login(uid);
        sdk().track("register", null);
    }

    public String getTdid() {
        return sdk().getDistinctId();
    }
}
