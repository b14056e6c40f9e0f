/*
 * Records when tracking began in a static field and logs that time. Each start call overwrites the
 * earlier time.
 */
package app.lib.core.util.stat.track;

import app.lib.common.base.util.LogUtil;

/**
 * Starts usage tracking once the launch permissions are settled.
 */
public final class TrackingHelper {
    /**
     * Milliseconds since the epoch, taken at the latest start.
     */
    private static long startTime;

    private TrackingHelper() {
    }

    public static void start() {
        startTime = System.currentTimeMillis();
        LogUtil.log("TrackingHelper", "tracking started at " + startTime);
    }
}
