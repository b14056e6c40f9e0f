/*
 * Shows or hides the soft keyboard through the input method service, and does nothing when the
 * service is unavailable. showSoftInput asks implicitly, so the view should have focus. Hiding
 * needs the window token, and a null token is ignored.
 */
package base.common.core.util;

import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class KeyboardUtils {
    private KeyboardUtils() {
    }

    public static void showSoftInput(View view, Context context) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftInput(Context context, IBinder windowToken) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null && windowToken != null) {
            manager.hideSoftInputFromWindow(windowToken, 0);
        }
    }
}
