/*
 * Static access to Prefs. A string read falls back to empty text when the key is absent, and an
 * int read falls back to the caller's default.
 */
package app.shared.core.common.storage;

import lib.app.core.util.prefs.Prefs;

/** The app's settings store, for the Kotlin screens. */
public final class PrefUtil {
    private PrefUtil() {
    }

    /** "" when not set. */
    public static String getString(String key) {
        return Prefs.getInstance().getString(key, "");
    }

    public static int getInt(String key, int defValue) {
        return Prefs.getInstance().getInt(key, defValue);
    }
}
