package com.talvavia.libphoto;

import android.app.Activity;
import android.content.Intent;

/**
 * Picks photos through the system picker and hands them to the one who asked.
 */
public final class PhotoPicker {
    private PhotoPicker() {
    }

    /**
     * Called with every activity result of the hosts; only the picker's own request codes are
     * taken.
     */
    public static void handleResult(Activity activity, int requestCode, int resultCode, Intent data,
                                    int pickRequestCode, int clipRequestCode) {
        if (requestCode != pickRequestCode && requestCode != clipRequestCode) {
            return;
        }
    }
}
