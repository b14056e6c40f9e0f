package cn.thinkingdata.android;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for ThinkingData's analytics SDK (not served). An analytics service: events are taken and
 * dropped. It keeps what the app sets and reads back: super properties, the account id, and the
 * distinct id it makes for the install.
 */
public class ThinkingAnalyticsSDK {
    private static final Map<String, ThinkingAnalyticsSDK> instances = new HashMap<>();
    /**
     * A new id each process here; ThinkingData's SDK keeps one distinct id stored across launches.
     */
    private final String distinctId = UUID.randomUUID().toString();
    private JSONObject superProperties = new JSONObject();
    private String accountId;

    public static synchronized ThinkingAnalyticsSDK sharedInstance(Context context, String appId) {
        ThinkingAnalyticsSDK instance = instances.get(appId);
        if (instance == null) {
            instance = new ThinkingAnalyticsSDK();
            instances.put(appId, instance);
        }
        return instance;
    }

    public void track(String eventName, JSONObject properties) {
    }

    public JSONObject getSuperProperties() {
        return superProperties;
    }

    public void setSuperProperties(JSONObject superProperties) {
        // Replaces the whole set here, where ThinkingData's SDK merges the new keys into existing
        // ones.
        this.superProperties = superProperties;
    }

    public void login(String accountId) {
        this.accountId = accountId;
    }

    public String getDistinctId() {
        return distinctId;
    }
}
