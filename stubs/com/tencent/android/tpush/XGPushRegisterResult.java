package com.tencent.android.tpush;

import android.os.Bundle;

/**
 * Stand-in for XG's registration outcome: the device token the service gave.
 */
public class XGPushRegisterResult {
    private final String token;

    XGPushRegisterResult(Bundle extras) {
        token = extras.getString("token");
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "XGPushRegisterResult [token=" + token + "]";
    }
}
