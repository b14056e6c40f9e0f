package com.qiyukf.unicorn.api;

import android.content.Context;

/**
 * Stand-in for NetEase Qiyu's customer-service SDK entry (not served). init() takes the app key, the
 * options and the image loader its chat screens load pictures through; there is no Qiyu service here,
 * so no chat screen opens and none of them is kept.
 */
public class Unicorn {
    public static boolean init(Context context, String appKey, YSFOptions options, UnicornImageLoader loader) {
        return true;
    }
}
