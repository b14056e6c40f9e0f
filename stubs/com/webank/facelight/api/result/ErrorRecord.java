package com.webank.facelight.api.result;

/** Stand-in for the WeBank face SDK's error record (not served). */
public class ErrorRecord {
    private String domain;
    private String code;
    private String desc;
    private String reason;

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
