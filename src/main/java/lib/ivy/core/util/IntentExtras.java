/*
 * Reads a number from an Intent, whether it came as an extra or as a query parameter of the
 * opening link.
 */
package lib.ivy.core.util;

import android.content.Intent;
import android.net.Uri;

public final class IntentExtras {
    private IntentExtras() {
    }

    /**
     * A number handed to a screen: a long extra, a text extra, or a query parameter of the link
     * that opened it; 0 when there is none.
     */
    public static long getLong(Intent intent, String key) {
        // Any extra type becomes text first, so an Integer 7 and a String "7" both give 7, and an
        // extra that is present wins over the link; text such as "1.5" or "abc" gives 0.
        Object extra = intent.getExtras() == null ? null : intent.getExtras().get(key);
        String text = extra == null ? null : String.valueOf(extra);
        Uri data = intent.getData();
        // Opaque URIs have no query, and getQueryParameter throws on them, so only hierarchical
        // ones are read.
        if (text == null && data != null && data.isHierarchical()) {
            text = data.getQueryParameter(key);
        }
        try {
            return text == null ? 0L : Long.parseLong(text);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
