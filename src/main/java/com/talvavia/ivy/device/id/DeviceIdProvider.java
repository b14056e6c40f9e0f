package com.talvavia.ivy.device.id;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.talvavia.ivy.IvyApplication;
import com.talvavia.ivy.base.storage.PrefsStore;

@SuppressLint("HardwareIds")
public class DeviceIdProvider {
    /**
     * These placeholder IMEIs count as absent. isInvalidImei also rejects empty values and
     * anything shorter than 10 characters.
     */
    private static final String[] INVALID_IMEIS = {"123456789012345", "000000000000000", "812345678912345",
            "012345678912345", "unknown", "0",};
    private static String deviceId = "";
    private static String uuid = "";
    private static String cachedDid = null;

    private static String getImei(Context context) {
        String imei = "";
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            @SuppressLint("MissingPermission") String deviceId = tm.getDeviceId();
            if (!isInvalidImei(deviceId)) {
                imei = "imei_" + deviceId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imei;
    }

    private static String getAndroidId(Context context) {
        try {
            String androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // This one fixed ANDROID_ID value is treated like an empty one.
            if (!TextUtils.isEmpty(androidID) && !"9774d56d682e549c".equals(androidID)) {
                return "android_" + androidID;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 检测是否装有 Xposed 框架
     */
    private static boolean isXposedInstalled() {
        boolean flag = false;
        // Checks the class path first, then tries to load the bridge class through the system
        // class loader.
        if (System.getProperty("java.class.path", ".").contains("XposedBridge")) {
            flag = true;
        }
        if (!flag) {
            try {
                Class.forName("de.robv.android.xposed.XposedBridge", true, ClassLoader.getSystemClassLoader());
                flag = true;
            } catch (ClassNotFoundException e) {
                flag = false;
            }
        }
        return flag;
    }

    private static String getXposedPrefix() {
        return isXposedInstalled() ? "XposedBridge_" : "";
    }

    static String getUuid() {
        if (TextUtils.isEmpty(uuid)) {
            uuid = "uuid_" + UuidGenerator.getUuid();
        }
        return uuid;
    }

    /**
     * Lookup order is thumbnails, then prefs "snakeddd", then a newly built did. A did found only
     * in prefs, or newly built, is written back to the thumbnails. The result is always stored in
     * prefs, and its uuid part is synced to the uuid file.
     */
    private static void initDeviceId() {
        DebugLog.log("initDeviceId for android " + android.os.Build.VERSION.SDK_INT);
        String firstCheckDid = ThumbnailDidStore.getDid(); // 先从缩略图目录读
        if (TextUtils.isEmpty(firstCheckDid)) {
            firstCheckDid = PrefsStore.getInstance().getString("snakeddd", "");//再从sp读
            if (TextUtils.isEmpty(firstCheckDid)) {
                // 尝试更多的方法获取did
                firstCheckDid = buildFallbackDid();
                PrefsStore.getInstance().putString("snakeddd", firstCheckDid);
            }
            ThumbnailDidStore.saveDid(firstCheckDid);
        }
        deviceId = firstCheckDid;
        PrefsStore.getInstance().putString("snakeddd", deviceId);
        UuidGenerator.syncUuid(deviceId);
    }

    /**
     * The did is resolved once per process, while deviceId is still empty. The Xposed prefix is
     * rechecked on every call and never stored, so saved dids never contain it.
     */
    static String getDeviceId() {
        if (TextUtils.isEmpty(deviceId)) initDeviceId();
        return getXposedPrefix() + deviceId;
    }

    /**
     * Sources are tried in order: IMEI (API 28 and below only), then ANDROID_ID, then uuid. Each
     * result carries an "imei_", "android_" or "uuid_" prefix.
     */
    private static String generateDid() {
        final Context context = IvyApplication.getInstance();
        String did = "";
        // Android 10 以上不再读取 IMEI
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            did = getImei(context);
        }
        if (TextUtils.isEmpty(did)) {
            did = getAndroidId(context);
        }
        if (TextUtils.isEmpty(did)) {
            did = getUuid();
        }
        return did;
    }

    private static String getCachedDid() {
        if (cachedDid != null) {
            return cachedDid;
        }
        cachedDid = generateDid();
        return cachedDid;
    }

    /**
     * 判断 imei 是否是无效值
     */
    public static boolean isInvalidImei(String imei) {
        if (TextUtils.isEmpty(imei)) {
            return true;
        }

        if (imei.length() < 10) {
            return true;
        }

        for (String invalidImei : INVALID_IMEIS) {
            if (invalidImei.equals(imei)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 由缓存的did与uuid拼出兜底did
     */
    private static String buildFallbackDid() {
        // Example: "android_1a2b_uuid_170000000000012345". A built did always ends in
        // "_uuid_<uuid>", which syncUuid later extracts.
        String ivyStyleId = getCachedDid() + "_" + getUuid();
        return ivyStyleId;
    }


}
