package com.meituan.android.walle;

import android.content.Context;

/**
 * Stand-in for Walle's channel reader (not served). Walle writes the store channel into the APK's
 * signing block at packaging; this build has no such block, so there is no channel (null), as Walle
 * answers for an APK it did not write.
 */
public final class WalleChannelReader {
    public static String getChannel(Context context) {
        return null;
    }
}
