/*
 * Hex MD5 helper that takes a string. It hashes the file the string names, or, when no regular
 * file is at that path, the string's own UTF-8 bytes.
 */
package shared.common.core.util.image;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtils {
    private HashUtils() {
    }

    /** The MD5 of a file's bytes, or of the text itself when it names no file. */
    public static String md5(String path) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            File file = new File(path);
            // Directories and missing paths take the text branch, so a plain word is hashed as
            // text.
            if (file.isFile()) {
                try (InputStream in = new FileInputStream(file)) {
                    byte[] buffer = new byte[8192];
                    // Reads 8 KB at a time, so a large file is hashed without loading it whole.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        digest.update(buffer, 0, n);
                    }
                }
            } else {
                digest.update(path.getBytes(StandardCharsets.UTF_8));
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Two lowercase hex digits per byte, so a successful result is always 32
                // characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            // An I/O error or a missing MD5 algorithm gives an empty string instead of an
            // exception.
            return "";
        }
    }
}
