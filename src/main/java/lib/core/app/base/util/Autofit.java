/*
 * getDimen resolves a dimension resource through getDimensionPixelSize, which rounds to whole
 * pixels and keeps any nonzero size at one pixel or more.
 */
package lib.core.app.base.util;

import android.content.Context;

/** Dimensions in pixels for the screen. */
public final class Autofit {
    private Autofit() {
    }

    public static int getDimen(Context context, int res) {
        return context.getResources().getDimensionPixelSize(res);
    }
}
