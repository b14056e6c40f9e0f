/*
 * isEnabled takes no argument and always returns false.
 */
package lib.core.app.feature.toggle;

/** A feature switch; off. */
public final class FeatureToggle {
    private FeatureToggle() {
    }

    public static boolean isEnabled() {
        return false;
    }
}
