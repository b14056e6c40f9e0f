/*
 * A singleton that sends tracking data only to Logcat, under the EventTracker tag. reportEvent
 * logs the JSON text, and trackClick logs the name after "click".
 */
package app.core.common.base.track;

import android.util.Log;

import org.json.JSONObject;

/**
 * The Kotlin version's event tracking: each event is written to the log.
 */
public final class EventTracker {
    private static final EventTracker INSTANCE = new EventTracker();

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public void reportEvent(JSONObject data) {
        Log.i("EventTracker", data.toString());
    }

    public void trackClick(String name) {
        Log.i("EventTracker", "click " + name);
    }
}
