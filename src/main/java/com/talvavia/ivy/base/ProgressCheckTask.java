/*
 * On each run while the activity is active, raises pollCount and adds pollCount mod 4 dots to the
 * tip, cycling through 1, 2, 3 and 0 dots, then schedules itself again. Once the activity is
 * inactive, it stops rescheduling.
 */
package com.talvavia.ivy.base;

/**
 * Animates the tip every half second while the dex is being optimised.
 */
class ProgressCheckTask implements Runnable {
    private final LoadDexActivity activity;

    ProgressCheckTask(LoadDexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isActive) {
            return;
        }
        activity.pollCount++;
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < activity.pollCount % 4; i++) {
            dots.append('.');
        }
        activity.tipText.setText(activity.getString(com.talvavia.ivy.R.string.load_dex_tip) + dots);
        activity.scheduleProgressCheck();
    }
}
