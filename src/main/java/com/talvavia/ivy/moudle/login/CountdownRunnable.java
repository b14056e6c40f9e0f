/*
 * Runs one tick of the code-button countdown and reschedules itself through CountdownTimer, using
 * the count held in the fragment.
 */
package com.talvavia.ivy.moudle.login;

import app.common.core.util.task.CountdownTimer;

/**
 * Shows the seconds left on the code button, once a second, then lets it ask again.
 */
class CountdownRunnable implements Runnable {
    private final PhoneLoginFragment fragment;

    CountdownRunnable(PhoneLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // With no button the chain simply stops, without rescheduling.
        if (fragment.getCodeButton == null) {
            return;
        }
        // With countdown 3 the runs show 3s, 2s and 1s. The fourth run finds 0 and restores the
        // button.
        if (fragment.countdown <= 0) {
            fragment.getCodeButton.setEnabled(true);
            fragment.getCodeButton.setText("获取验证码");
            return;
        }
        fragment.getCodeButton.setEnabled(false);
        fragment.getCodeButton.setText(fragment.countdown + "s");
        fragment.countdown--;
        // Each run schedules the next one second later, until zero is reached.
        CountdownTimer.schedule(this, 1000);
    }
}
