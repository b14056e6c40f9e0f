/*
 * Wraps greenrobot EventBus's default bus for registering, unregistering and posting.
 */
package app.shared.core.common.util;

import org.greenrobot.eventbus.EventBus;

/** The app's event bus. */
public final class EventBusHelper {
    private EventBusHelper() {
    }

    public static void register(Object subscriber) {
        // EventBus throws when a subscriber registers twice, so this check lets callers register
        // more than once without harm.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
