package com.talvavia.ivy.device.id;

/**
 * This is the public entry point for the did. The value may carry an "XposedBridge_" prefix added
 * by DeviceIdProvider.
 */
public class DeviceIdFacade {
    /**
     * did
     *
     * @return     did
     */
    public static String getDeviceId() {
        return DeviceIdProvider.getDeviceId();
    }
}
