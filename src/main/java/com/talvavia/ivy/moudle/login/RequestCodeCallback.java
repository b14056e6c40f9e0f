/*
 * Handles the code request's answer. Success restarts the button countdown from the fragment's
 * configured seconds; failure gives the button back at once.
 */
package com.talvavia.ivy.moudle.login;

import app.common.core.util.task.CountdownTimer;
import base.ivy.core.net.api.callback.ApiCallback;

import com.talvavia.ivy.model.Empty;
import com.talvavia.ivy.widget.toast.Toast2;

/**
 * The code is on its way: the button counts down before it can ask again.
 */
class RequestCodeCallback extends ApiCallback<Empty> {
    private final PhoneLoginFragment fragment;

    RequestCodeCallback(PhoneLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Empty data) {
        Toast2.show("验证码已发送");
        // The count is reset before scheduling, so the first tick shows the full number of
        // seconds.
        fragment.countdown = PhoneLoginFragment.countdownSeconds;
        fragment.stopCountdown();
        // A zero delay makes the first tick show at once; later ticks reschedule themselves.
        CountdownTimer.schedule(fragment.countdownRunnable, 0);
    }

    @Override
    public void onError(String errorMessage) {
        // Re-enabled here because the click handler disabled the button before sending.
        fragment.getCodeButton.setEnabled(true);
        Toast2.show(errorMessage);
    }
}
