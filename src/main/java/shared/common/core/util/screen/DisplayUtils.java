/*
 * Converts dp to pixels, using either the system display density or a fragment's resources.
 */
package shared.common.core.util.screen;

import android.content.res.Resources;

import androidx.fragment.app.Fragment;

public final class DisplayUtils {
    private DisplayUtils() {
    }

    public static int dp2px(float dp) {
        // Rounds to the nearest pixel: 1.5 dp at density 3 is 4.5 px, which becomes 5.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** dp in pixels on the fragment's screen. */
    public static int dp(Fragment fragment, float dp) {
        // Adding 0.5 and truncating rounds positive values the same way. getResources throws if
        // the fragment isn't attached.
        return (int) (dp * fragment.getResources().getDisplayMetrics().density + 0.5f);
    }
}
