package com.webank.facelight.api.listeners;

import com.webank.facelight.api.result.WbFaceError;

/** Stand-in for the WeBank face SDK's login listener (not served). */
public interface WbCloudFaceVerifyLoginListener {
    void onLoginSuccess();

    void onLoginFailed(WbFaceError error);
}
