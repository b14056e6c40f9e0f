package com.webank.facelight.api.result;

import com.webank.facelight.net.model.result.RiskInfo;

/** Stand-in for the WeBank face SDK's result record (not served): what its result page reports. */
public class ResultRecord {
    private boolean success;
    private String orderNo;
    private String sign;
    private RiskInfo riskInfo;
    private String liveRate;
    private String similarity;
    private String userImageString;
    private ErrorRecord error;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setRiskInfo(RiskInfo riskInfo) {
        this.riskInfo = riskInfo;
    }

    public void setLiveRate(String liveRate) {
        this.liveRate = liveRate;
    }

    public void setSimilarity(String similarity) {
        this.similarity = similarity;
    }

    public void setUserImageString(String userImageString) {
        this.userImageString = userImageString;
    }

    public String getUserImageString() {
        return userImageString;
    }

    public void setError(ErrorRecord error) {
        this.error = error;
    }
}
