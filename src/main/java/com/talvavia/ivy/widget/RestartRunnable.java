/*
 * Runnable that calls restartApp on the BaseUrlView it holds.
 */
package com.talvavia.ivy.widget;

class RestartRunnable implements Runnable {
    private final BaseUrlView view;

    RestartRunnable(BaseUrlView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.restartApp();
    }
}
