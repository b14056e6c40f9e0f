package app.lib.core.util.ui;

import android.app.Activity;
import android.view.WindowManager;

public final class ActivityHelper {
    private ActivityHelper() {
    }

    /** A launch screen starts full screen. */
    public static void setup(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
