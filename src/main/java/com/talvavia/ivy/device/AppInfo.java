package com.talvavia.ivy.device;

import android.text.TextUtils;

import com.talvavia.ivy.IvyApplication;

import com.meituan.android.walle.WalleChannelReader;

/**
 * 手机包信息
 */
public class AppInfo {
    /**
     * Falls back to "official" when the channel read throws or returns empty, so callers never get
     * an empty channel.
     */
    public static String getChannel() {
        String channel = "";
        try {
            channel = WalleChannelReader.getChannel(IvyApplication.getInstance());
        } catch (Exception e) {

        }
        if (TextUtils.isEmpty(channel)) {
            channel = "official";
        }
        return channel;
    }

    public static String getPackageName() {
        try {
            return IvyApplication.getInstance().getPackageManager().getPackageInfo(IvyApplication.getInstance().getPackageName(), 0).packageName;
        } catch (Exception e) {
            return "com.talvavia.ivy";
        }
    }
}
