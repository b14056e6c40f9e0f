/*
 * Static screen helpers. One sets the window to resize for the soft keyboard; the others read
 * whether the framework shows a navigation bar, and its height, from the framework's own
 * resources.
 */
package shared.common.core.util.screen;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.ViewConfiguration;
import android.view.WindowManager;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    /** The window shrinks above the soft keyboard, so the input stays in sight. */
    public static void fixSoftInput(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /** Whether the device draws its navigation keys on the screen. */
    public static boolean hasNavigationBar() {
        Resources resources = Resources.getSystem();
        // Looks up the framework's bool resource by name. An id of 0 means the resource doesn't
        // exist, and the answer is false.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }

    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        // The height is the system dimen. It is 0 when that resource is missing or the device
        // reports a permanent menu key.
        int id = Resources.getSystem().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 && !ViewConfiguration.get(context).hasPermanentMenuKey()
                ? Resources.getSystem().getDimensionPixelSize(id) : 0;
    }
}
