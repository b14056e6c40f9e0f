/*
 * Observes the real-name submission: on a result the hosting activity is asked to show the school
 * step, and on failure the server's message, or a fallback, is toasted.
 */
package com.talvavia.ivy.moudle.profile.auth;

import base.ivy.core.net.api.callback.ApiCallback;

import com.talvavia.ivy.model.Empty;
import com.talvavia.ivy.widget.toast.Toast2;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * The real name is taken: the flow goes on to the school step; else the server's reason shows.
 */
class RealNameSubmitCallback implements Observer<Empty> {
    private final RealNameAuthFragment fragment;

    RealNameSubmitCallback(RealNameAuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Empty empty) {
        // The step change needs the activity to implement AuthStepListener; otherwise success
        // changes nothing on screen.
        if (fragment.getActivity() instanceof AuthStepListener) {
            ((AuthStepListener) fragment.getActivity()).showSchoolAuth();
        }
    }

    @Override
    public void onError(Throwable e) {
        Toast2.show(ApiCallback.messageOf(e, "认证失败"));
    }

    @Override
    public void onComplete() {
    }
}
