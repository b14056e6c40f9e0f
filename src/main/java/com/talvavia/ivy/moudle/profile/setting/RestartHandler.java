/*
 * One-method interface for a screen that can relaunch the app.
 */
package com.talvavia.ivy.moudle.profile.setting;

/**
 * Starts the app anew, so that changed settings take hold.
 */
public interface RestartHandler {
    void restartApp();
}
