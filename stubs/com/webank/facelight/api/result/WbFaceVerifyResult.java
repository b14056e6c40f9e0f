package com.webank.facelight.api.result;

import com.webank.facelight.net.model.result.RiskInfo;

/** Stand-in for the WeBank face SDK's verification result (not served); unset fields are null. */
public class WbFaceVerifyResult {
    /**
     * Never set here, so isSuccess always gives false; the SDK's result is true after a passed
     * check.
     */
    private boolean success;
    private String sign;
    private String liveRate;
    private String similarity;
    private String userImageString;
    private String orderNo;
    private WbFaceError error;
    private RiskInfo riskInfo;
    private WbSimpleModeResult simpleModeResult;

    public boolean isSuccess() {
        return success;
    }

    public String getSign() {
        return sign;
    }

    public String getLiveRate() {
        return liveRate;
    }

    public String getSimilarity() {
        return similarity;
    }

    public String getUserImageString() {
        return userImageString;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public WbFaceError getError() {
        return error;
    }

    public void setError(WbFaceError error) {
        this.error = error;
    }

    public RiskInfo getRiskInfo() {
        return riskInfo;
    }

    public WbSimpleModeResult getSimpleModeResult() {
        return simpleModeResult;
    }
}
