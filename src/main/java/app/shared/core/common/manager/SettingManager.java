/*
 * A single shared instance, created with the class. Its switches are constants, so nothing is
 * stored or read.
 */
package app.shared.core.common.manager;

/** App settings of the Kotlin screens. */
public final class SettingManager {
    private static final SettingManager INSTANCE = new SettingManager();

    public static SettingManager getInstance() {
        return INSTANCE;
    }

    /** Whether a profile in review says so in the edit screen's title; off. */
    public boolean isReviewTipEnabled() {
        return false;
    }
}
