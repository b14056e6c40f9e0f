package com.webank.facelight.api.listeners;

import com.webank.facelight.api.result.WbFaceVerifyResult;

/** Stand-in for the WeBank face SDK's result listener (not served). */
public interface WbCloudFaceVerifyResultListener {
    void onFinish(WbFaceVerifyResult result);
}
