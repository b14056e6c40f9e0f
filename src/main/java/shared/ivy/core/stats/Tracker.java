/*
 * Holds the single Tracker instance and keeps the Application passed to init; init does nothing
 * else.
 */
package shared.ivy.core.stats;

import android.app.Application;

/**
 * Usage statistics. Events go to GrowingIO's agent, which this build only has as a stand-in.
 */
public final class Tracker {
    private static final Tracker INSTANCE = new Tracker();
    private Application application;

    public static Tracker getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }
}
