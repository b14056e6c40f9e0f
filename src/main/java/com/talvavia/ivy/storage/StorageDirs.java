/*
 * Holds the global image, audio and temp folder paths as mutable statics. They start under the
 * public Downloads/ivy folder. initDirs, called from the main process at startup, moves them to
 * the app-specific external folder. Each switch of folders clears their contents.
 */
package com.talvavia.ivy.storage;

import android.content.Context;
import android.os.Environment;

import com.talvavia.ivy.device.file.FileUtils2;

import java.io.File;

public class StorageDirs {
    /**
     * Computed at class load, so code that reads these before initDirs runs gets the Downloads
     * paths.
     */
    public static String rootDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/ivy/";//根目录
    public static String imageDir = rootDir + "image/"; //图片目录
    public static String audioDir = rootDir + "audio/"; //音频目录
    public static String tempDir = rootDir + "temp/"; //临时文件目录

    /**
     * 将目录设置到应用的外部专属文件空间并清理，
     * 清理图片目录失败时回退到下载目录下的 ivy 目录
     * @param context Context
     */
    public static void initDirs(Context context) {
        try {
            // getExternalFilesDir(null) can return null when external storage is unavailable. The
            // resulting exception is caught below, and the paths keep whatever was assigned up to
            // that point.
            StorageDirs.rootDir = context.getExternalFilesDir(null).getAbsolutePath() + "/";  // 外部专属文件空间的路径
            StorageDirs.imageDir = StorageDirs.rootDir + "image/";
            StorageDirs.audioDir = StorageDirs.rootDir + "audio/";
            StorageDirs.tempDir = StorageDirs.rootDir + "temp/";
            boolean ret = clearCache();
            // The fallback is taken only when clearing the image folder fails; the audio and temp
            // results do not count.
            if (ret) return;
            // 防止目录打开失败做容错处理
            setBaseDir(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/ivy/");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setBaseDir(String basePath) {
        StorageDirs.imageDir = basePath + "image/";
        StorageDirs.audioDir = basePath + "audio/";
        StorageDirs.tempDir = basePath + "temp/";
        clearCache();
    }

    /**
     * 清理图片、音频和临时目录，返回图片目录的处理结果
     */
    public static boolean clearCache(){
        boolean ret = FileUtils2.clearDirectory(new File(StorageDirs.imageDir));
        FileUtils2.clearDirectory(new File(StorageDirs.audioDir));
        FileUtils2.clearDirectory(new File(StorageDirs.tempDir));
        return ret;
    }
}
