/*
 * Static entry points that let views hand a subscriber straight to EventBusHelper to register or
 * unregister it.
 */
package app.client.core.common.util;

import app.shared.core.common.util.EventBusHelper;

/** The app's event bus, for views. */
public final class EventBusUtil {
    private EventBusUtil() {
    }

    public static void register(Object subscriber) {
        EventBusHelper.register(subscriber);
    }

    public static void unregister(Object subscriber) {
        EventBusHelper.unregister(subscriber);
    }
}
