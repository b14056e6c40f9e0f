/*
 * Tests whether a path exists, with null counting as absent, and creates a file along with any
 * missing parent folders.
 */
package com.talvavia.ivy.device.file;

import java.io.File;
import java.io.IOException;

public final class FileUtils {
    private FileUtils() {
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /** Makes the file, and its folders, if it is missing. */
    public static boolean createFile(String path) throws IOException {
        File file = new File(path);
        if (file.exists()) {
            // Any existing path counts as success, a folder included.
            return true;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        return file.createNewFile();
    }
}
