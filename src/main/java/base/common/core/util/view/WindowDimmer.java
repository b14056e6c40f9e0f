/*
 * Sets the alpha of the window of the activity PayUtils finds for the context, and does nothing
 * when none is found. The alpha applies to that whole window; a popup in its own window keeps full
 * alpha.
 */
package base.common.core.util.view;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

import lib.core.app.util.PayUtils;

/**
 * Dims the window behind a popup: alpha 1 is clear, 0.5 half dark.
 */
public final class WindowDimmer {
    private WindowDimmer() {
    }

    public static void setAlpha(Context context, float alpha) {
        Activity activity = PayUtils.getActivity(context);
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }
}
