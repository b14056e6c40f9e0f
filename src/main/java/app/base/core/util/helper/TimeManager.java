/*
 * Answers with the device clock's current time, as milliseconds since the Unix epoch.
 */
package app.base.core.util.helper;

/** The time the app goes by, in milliseconds. */
public final class TimeManager {
    private TimeManager() {
    }

    public static long getServerTime() {
        return System.currentTimeMillis();
    }
}
