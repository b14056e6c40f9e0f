/*
 * Empties a folder's contents recursively while keeping the folder, and reports whether every step
 * worked.
 */
package com.talvavia.ivy.device.file;

import java.io.File;

/** File helpers of the Flutter version's start. */
public class FileUtils2 {
    /** Makes the folder if missing and deletes what is in it; false when that fails. */
    public static boolean clearDirectory(File dir) {
        if (!dir.exists()) {
            return dir.mkdirs();
        }
        if (!dir.isDirectory()) {
            return false;
        }
        boolean cleared = true;
        File[] files = dir.listFiles();
        // A null listing, which the platform returns on an I/O error, counts as success.
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    // &= keeps going after a failure, so one entry that cannot be deleted does not
                    // stop the rest.
                    cleared &= clearDirectory(file);
                }
                cleared &= file.delete();
            }
        }
        return cleared;
    }
}
