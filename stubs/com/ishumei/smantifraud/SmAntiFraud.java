package com.ishumei.smantifraud;

import android.content.Context;

import java.util.UUID;

/**
 * Stand-in for ShuMei's anti-fraud SDK (not served). create() registers the device; the real SDK
 * fingerprints the device with ShuMei's servers, which can't be had: here the device gets a random id
 * when created, and "" before.
 */
public class SmAntiFraud {
    private static String deviceId = "";

    public static synchronized void create(Context context, SmOption option) {
        if (deviceId.isEmpty()) {
            deviceId = UUID.randomUUID().toString();
        }
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static class SmOption {
        private String organization;
        private String appId;

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }
    }
}
