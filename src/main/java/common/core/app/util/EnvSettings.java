/*
 * Reads the is_debug_env preference, which is false when it was never set; nothing here writes it.
 */
package common.core.app.util;

import lib.app.core.util.prefs.Prefs;

/**
 * Whether the app talks to a server other than the online one (set with the base URL).
 */
public final class EnvSettings {
    private EnvSettings() {
    }

    public static boolean isDebugEnv() {
        return Prefs.getInstance().getBoolean("is_debug_env", false);
    }
}
