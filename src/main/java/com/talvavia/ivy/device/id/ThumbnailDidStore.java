package com.talvavia.ivy.device.id;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.talvavia.ivy.IvyApplication;
import com.talvavia.ivy.device.file.FileUtils;
import com.talvavia.ivy.storage.StorageDirs;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps the did as the DATA path of a thumbnail row with IMAGE_ID -93688 and KIND 1, in both the
 * external and internal MediaStore thumbnail tables. It also keeps an empty file at that path
 * under StorageDirs.rootDir.
 */
public class ThumbnailDidStore {
    private static final String DID_PREFIX = StorageDirs.rootDir + ".did/";
    private static final Pattern DID_PATTERN = Pattern.compile(".did/+.*");

    /**
     * 从缩略图目录中获取 did
     *
     * @return did, 如果获取不到则返回空串
     */
    public static String getDid() {
        // Above API 28 both reading and saving are skipped, and an empty string sends callers to
        // their other stores.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            DebugLog.log("android q not supported thumbnails");
            return "";
        }
        String external = queryDid(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI);
        String internal = queryDid(MediaStore.Images.Thumbnails.INTERNAL_CONTENT_URI);
        DebugLog.log("get external: " + external);
        DebugLog.log("get internal: " + internal);
        // External wins, and internal is rewritten to match whenever external is non-empty and
        // different. If external is empty, internal is returned as it is.
        if (!TextUtils.isEmpty(external) && !external.equals(internal)) { // 同步下内置的缩略
            DebugLog.log("update internal did with external did");
            writeThumbnail(external, MediaStore.Images.Thumbnails.INTERNAL_CONTENT_URI);
        }
        String result = TextUtils.isEmpty(external) ? internal : external;
        return result;
    }

    private static String queryDid(Uri uri) {
        String result = "";
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = IvyApplication.getInstance().getContentResolver();
            // This selection must stay identical to the one in writeThumbnail, or reads will not
            // find the row written there.
            cursor = contentResolver.query(uri,
                    new String[]{MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA},
                    MediaStore.Images.Thumbnails.IMAGE_ID + " = -93688 AND " + MediaStore.Images.Thumbnails.KIND + " = 1", null, null);
            if (null == cursor) {
                return "";
            }
            // 只取第一条有路径的记录
            while (cursor.moveToNext()) {
                String data = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA));
                if (data != null) {
                    Matcher matcher = DID_PATTERN.matcher(data);
                    if (matcher.find()) {
                        // Example: DATA ".../.did/android_abc" gives "android_abc". If the first
                        // non-null DATA holds no ".did/" segment, the result stays empty.
                        result = matcher.group().trim().replace(".did/", "");
                    }
                    break;
                }
            }
        } catch (Exception e) {
            // Any failure reads as an empty string, the same as having no did.
            DebugLog.logError("error get thumb: ", e);
            result = "";
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 将did写入数据库缓存
     */
    public static void saveDid(String did) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            DebugLog.log("android q no used for thumbnails");
            return;
        }
        DebugLog.log("insert external");
        writeThumbnail(did, MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI);
        DebugLog.log("insert internal");
        writeThumbnail(did, MediaStore.Images.Thumbnails.INTERNAL_CONTENT_URI);
    }

    private static boolean writeThumbnail(String did, Uri uri) {
        boolean isInsertSuccess = false;
        try {
            String path = DID_PREFIX + did;
            FileUtils.createFile(path);
            ContentResolver contentResolver = IvyApplication.getInstance().getContentResolver();
            ContentValues cv = new ContentValues();
            cv.put(MediaStore.Images.Thumbnails.DATA, path);
            cv.put(MediaStore.Images.Thumbnails.IMAGE_ID, -93688);
            cv.put(MediaStore.Images.Thumbnails.KIND, 1);
            cv.put(MediaStore.Images.Thumbnails.WIDTH, 270);
            cv.put(MediaStore.Images.Thumbnails.HEIGHT, 320);
            // Update first so repeated saves keep a single row, and insert only when no row
            // matched. The returned flag only reports that no exception was thrown.
            int rows = contentResolver.update(uri, cv, MediaStore.Images.Thumbnails.IMAGE_ID + " = -93688 AND " + MediaStore.Images.Thumbnails.KIND + " = 1", null);
            if (rows > 0) { // 修改已存在的记录成功
                isInsertSuccess = true;
            } else {
                DebugLog.log("update failed: " + did);
                Uri inserted = contentResolver.insert(uri, cv);
                DebugLog.log("insert result: " + inserted);
                isInsertSuccess = true;
            }
        } catch (Exception e) {
            DebugLog.logError("failed insert " + did + " into thumb " + uri, e);
        }
        return isInsertSuccess;
    }
}
