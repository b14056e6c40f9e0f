package com.talvavia.ivy.device.id;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The uuid lives in the hidden file "/.system_wid" at the external storage root and is cached per
 * process in cachedUuid.
 */
class UuidGenerator {
    private static String cachedUuid = "";

    private static String hashBucket(Object data) {
        // Maps any value to a two-digit string from 00 to 99. For example, hash 7 gives "07" and
        // hash -345 gives "45".
        int hashCode = Math.abs(data.hashCode() % 100);
        if (hashCode < 10) {
            return "0" + hashCode;
        } else {
            return String.valueOf(hashCode);
        }
    }

    /**
     * 分别获取不同平台的UUid
     * Android Q无法读取IMEI,所以使用系统设备信息,Android P以前包括P都是用随机数
     *
     * @return 每个平台独立UUID
     */
    private static String generatePlatformUuid() {
        String tmp;

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            tmp = generateUuidFromBuildInfo();
        } else {
            tmp = generateRandomUuid();
        }

        return tmp;
    }

    @TargetApi(Build.VERSION_CODES.P)
    private static String generateUuidFromBuildInfo() {
        // Ten fields give 20 digits, plus one digit from the hash of the joined string, for 21
        // digits in all. The same device build gives the same value on every install.
        List<String> fields = Arrays.asList(Build.BOARD,
                Build.BRAND,
                Arrays.toString(Build.SUPPORTED_ABIS),
                Build.DEVICE,
                Build.DISPLAY,
                Build.ID,
                Build.MANUFACTURER,
                Build.MODEL,
                Build.PRODUCT,
                Build.TYPE);
        StringBuilder fieldsHash = new StringBuilder();
        for (String field : fields) {
            fieldsHash.append(hashBucket(field));
        }
        String ivyStyleId = fieldsHash.toString();
        String suffixId = ivyStyleId + Math.abs(ivyStyleId.hashCode() % 10);
        DebugLog.log("gen uuid for android 10+ :" + suffixId);
        return suffixId;
    }

    /**
     * 生成 did
     * 随机数+时间戳
     *
     * @return 生成的 did  11111111111111111
     */
    private static String generateRandomUuid() {
        StringBuilder sb = new StringBuilder();
        long time = System.currentTimeMillis();
        sb.append(time);
        sb.append("");
        Random ran = new Random();
        sb.append(ran.nextInt(10));
        sb.append(ran.nextInt(10));
        sb.append(ran.nextInt(10));
        sb.append(ran.nextInt(10));
        sb.append(ran.nextInt(10));
        // A 13-digit millisecond timestamp plus five random digits already reaches 18 characters.
        // This loop pads only when the timestamp is shorter.
        for (int i = sb.length(); i < 18; ++i) {
            sb.append(ran.nextInt(10));
        }
        return sb.toString();
    }

    /**
     * The cached or stored uuid is used first. Only when both are empty is a new one generated,
     * cached and written; the new value is kept for the process even if the write fails.
     */
    static String getUuid() {
        String previousUuid = getCachedUuid();
        if (TextUtils.isEmpty(previousUuid)) {
            previousUuid = cachedUuid = generatePlatformUuid();
            writeUuidToFile(previousUuid);
        }
        return previousUuid;
    }


    private static String getUuidFilePath() {
        String path = Environment.getExternalStorageDirectory() + "/." + "system" + "_" + "wid";
        return path;
    }

    /**
     * 获取uuid
     */
    private static String readUuidFromFile() {
        RandomAccessFile f = null;
        String str = "";
        try {
            File file = new File(getUuidFilePath());

            boolean isExists = com.talvavia.ivy.device.file.FileUtils.exists(getUuidFilePath());
            if (!isExists) {
                DebugLog.log("getUuidFromFile: File Not Exists");
                return "";
            }

            f = new RandomAccessFile(file, "r");
            // The whole file is the uuid. Bytes are decoded with the platform default charset and
            // are not trimmed.
            byte[] bytSource = new byte[(int) f.length()];
            f.readFully(bytSource);
            str = new String(bytSource);
            DebugLog.log("getUuidFromFile: " + str);
        } catch (Exception e) {
            DebugLog.log("getUuidFromFile: Exception " + e.toString());
            str = "";
        } finally {
            if (f != null) {
                try {
                    f.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return str;
    }

    /**
     * 获取缓存的 uuid
     */
    private static String getCachedUuid() {
        if (TextUtils.isEmpty(cachedUuid)) {
            cachedUuid = readUuidFromFile();
        }
        return cachedUuid;
    }

    /**
     * Takes everything after "uuid_" in the did, so "android_1a_uuid_123" gives "123". The file is
     * rewritten, and the cache set, only when this differs from the cached value. A did without
     * "uuid_" yields an empty string, which writeUuidToFile ignores.
     */
    static void syncUuid(String did) {
        // The do/while(false) lets break jump to the end when did is empty.
        do {
            DebugLog.log("writeUUId: " + did);
            String uuid = "";

            if (TextUtils.isEmpty(did)) break;

            Pattern pattern = Pattern.compile("uuid_+.*");
            Matcher matcher = pattern.matcher(did);
            while (matcher.find()) {
                uuid = matcher.group().trim().replace("uuid_", "");
            }

            if (!(getCachedUuid().equals(uuid))) {
                writeUuidToFile(uuid);
                cachedUuid = uuid;
            }
        } while (false);
    }

    private static boolean writeUuidToFile(String uuid) {
        DebugLog.log("writeUuidToFile: " + uuid);
        if (TextUtils.isEmpty(uuid)) {
            return false;
        }
        boolean result = false;
        FileOutputStream fos = null;
        try {
            String path = getUuidFilePath();
            File file = new File(path);
            if (!file.getParentFile().exists()) {
                if (!file.getParentFile().mkdirs()) {
                    DebugLog.log("writeUuidToFile: 创建文件夹失败");
                    return result;
                }
            }
            // Overwrites any existing content. Returns false on an empty uuid, a parent directory
            // that cannot be created, or any exception.
            fos = new FileOutputStream(file);
            fos.write(uuid.getBytes());
            result = true;
            DebugLog.log("writeUuidToFile: Success ");
        } catch (Exception e) {
            DebugLog.log("writeUuidToFile: Exception " + e.toString());
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }
}
