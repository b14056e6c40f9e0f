package shared.common.core.util.screen;

import android.content.res.Resources;

public final class DisplayUtils {
    private DisplayUtils() {
    }

    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
