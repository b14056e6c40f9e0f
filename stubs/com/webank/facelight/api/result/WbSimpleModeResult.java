package com.webank.facelight.api.result;

/** Stand-in for the WeBank face SDK's simple-mode result (not served); only the simple mode fills it. */
public class WbSimpleModeResult {
    private String encryptAESKey;
    private String identifyStr;
    private String userImageString;
    private String userVideoString;
    private String userEncryptKey;
    private String userVideoRotate;

    public String getEncryptAESKey() {
        return encryptAESKey;
    }

    public String getIdentifyStr() {
        return identifyStr;
    }

    public String getUserImageString() {
        return userImageString;
    }

    public String getUserVideoString() {
        return userVideoString;
    }

    public String getUserEncryptKey() {
        return userEncryptKey;
    }

    public String getUserVideoRotate() {
        return userVideoRotate;
    }
}
