package com.webank.facelight.report;

import android.content.Context;

import java.util.Properties;

/** Stand-in for the WeBank face SDK's event reporter (not served): an analytics report, dropped. */
public class EventTracker {
    private static final EventTracker INSTANCE = new EventTracker();

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    /**
     * Drops the event; the SDK sends it.
     */
    public void report(Context context, String eventId, String label, Properties properties) {
    }
}
