/*
 * Process-wide singleton that keeps the application context from the first init call. Later calls
 * keep the first value, and storing the application context means no activity is held.
 */
package com.talvavia.ivy.push;

import android.content.Context;

/**
 * The push services (Tencent XG, Huawei HMS); their tokens and messages reach the receivers
 * registered in the manifest.
 */
public final class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private Context context;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        if (this.context == null) {
            this.context = context.getApplicationContext();
        }
    }
}
