/*
 * Runs the deferred start-up work, which only logs the application's start time under the
 * IvyApplication tag.
 */
package com.talvavia.ivy.app;

import app.lib.common.base.util.LogUtil;

/**
 * Start work that need not hold up the first screen.
 */
class InitAsyncTask implements Runnable {
    private final IvyApplication application;

    InitAsyncTask(IvyApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        LogUtil.log("IvyApplication", "async init, started at " + application.getAppStartTime());
    }
}
