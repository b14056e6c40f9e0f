package com.webank.facelight.net.model.result;

import java.io.Serializable;

/** Stand-in for the WeBank face SDK's risk information (not served), as the server sends it. */
public class RiskInfo implements Serializable {
    private String deviceInfoLevel;
    private String deviceInfoTag;
    private String riskInfoLevel;
    private String riskInfoTag;

    public String getDeviceInfoLevel() {
        return deviceInfoLevel;
    }

    public String getDeviceInfoTag() {
        return deviceInfoTag;
    }

    public String getRiskInfoLevel() {
        return riskInfoLevel;
    }

    public String getRiskInfoTag() {
        return riskInfoTag;
    }
}
