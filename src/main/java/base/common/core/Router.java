/*
 * Turns a link into an ACTION_VIEW intent and starts it. A link with the app's own scheme is
 * limited to this package, so only the app's screens receive it; any other link goes to whatever
 * handles it. A null context, an empty link and a link no activity can open are all dropped
 * silently.
 */
package base.common.core;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * Opens a link: an ivylove:// link opens the app's screen for it, a web link the browser.
 */
public final class Router {
    private Router() {
    }

    public static void open(Context context, String url) {
        open(context, url, null, null);
    }

    /** Opens the link with one extra, e.g. ("ivylove://user_detail", "target_uid", 42L). */
    public static void open(Context context, String url, String key, Object value) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (url.startsWith("ivylove://")) {
            intent.setPackage(context.getPackageName());
        }
        // Only Boolean, Long, Integer, String and other Serializable values become extras. A value
        // of any other type, or null, is skipped, and the key is then absent.
        if (key != null) {
            if (value instanceof Boolean) {
                intent.putExtra(key, (Boolean) value);
            } else if (value instanceof Long) {
                intent.putExtra(key, (Long) value);
            } else if (value instanceof Integer) {
                intent.putExtra(key, (Integer) value);
            } else if (value instanceof String) {
                intent.putExtra(key, (String) value);
            } else if (value instanceof Serializable) {
                intent.putExtra(key, (Serializable) value);
            }
        }
        // A context that is not an activity has no task to start into, so the intent needs
        // NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
