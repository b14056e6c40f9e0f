package com.webank.facelight.api;

import android.content.Context;
import android.os.Bundle;

import com.webank.facelight.api.listeners.WbCloudFaceVerifyLoginListener;
import com.webank.facelight.api.listeners.WbCloudFaceVerifyResultListener;
import com.webank.facelight.api.result.WbFaceError;
import com.webank.facelight.api.result.WbFaceVerifyResult;
import com.webank.facelight.process.FaceVerifyStatus;

import java.io.Serializable;

/**
 * Stand-in for the WeBank (Tencent Cloud) face verification SDK (not served): an identity service
 * that can't be had here. initAdvSdk takes the order's input data as the SDK's login does; the face
 * check then answers "not verified" for that order, as the service answers a face it can't confirm.
 */
public class WbCloudFaceVerifySdk {
    private static final WbCloudFaceVerifySdk INSTANCE = new WbCloudFaceVerifySdk();
    private InputData inputData;

    public static WbCloudFaceVerifySdk getInstance() {
        return INSTANCE;
    }

    public void initAdvSdk(Context context, Bundle data, WbCloudFaceVerifyLoginListener listener) {
        inputData = (InputData) data.getSerializable("inputData");
        if (inputData == null) {
            listener.onLoginFailed(new WbFaceError("WBFaceErrorDomainParams", null, "传入参数为空", "inputData is null"));
            return;
        }
        // Succeeds whenever input data is present, without the network login the real SDK makes,
        // which can fail.
        listener.onLoginSuccess();
    }

    public void startWbFaceVerifySdk(Context context, WbCloudFaceVerifyResultListener listener) {
        WbFaceVerifyResult result = new WbFaceVerifyResult();
        if (inputData == null) {
            result.setError(new WbFaceError("WBFaceErrorDomainParams", null, "传入参数为空", "not logged in"));
        } else {
            // Answers at once with a failure and opens no camera screen; the real SDK starts its
            // verification screen first.
            result.setOrderNo(inputData.agreementNo);
            result.setError(new WbFaceError("WBFaceErrorDomainCompareServer", null, "验证未通过",
                    "no face verification service here"));
        }
        listener.onFinish(result);
    }

    public static class InputData implements Serializable {
        public final String faceId;
        public final String agreementNo;
        public final String openApiAppId;
        public final String openApiAppVersion;
        public final String openApiNonce;
        public final String userId;
        public final String userSign;
        public final FaceVerifyStatus.Mode verifyMode;
        public final String keyLicence;

        public InputData(String faceId, String agreementNo, String openApiAppId, String openApiAppVersion,
                         String openApiNonce, String userId, String userSign, FaceVerifyStatus.Mode verifyMode,
                         String keyLicence) {
            this.faceId = faceId;
            this.agreementNo = agreementNo;
            this.openApiAppId = openApiAppId;
            this.openApiAppVersion = openApiAppVersion;
            this.openApiNonce = openApiNonce;
            this.userId = userId;
            this.userSign = userSign;
            this.verifyMode = verifyMode;
            this.keyLicence = keyLicence;
        }
    }
}
