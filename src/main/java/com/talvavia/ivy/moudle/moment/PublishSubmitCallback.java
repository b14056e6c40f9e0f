/*
 * Observes the publish request: success shows a toast and finishes the hosting activity, and
 * failure shows the server's message or a fallback text.
 */
package com.talvavia.ivy.moudle.moment;

import base.ivy.core.net.api.callback.ApiCallback;

import com.talvavia.ivy.model.Empty;
import com.talvavia.ivy.widget.toast.Toast2;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * The moment is published: the screen closes; else the server's reason shows.
 */
class PublishSubmitCallback implements Observer<Empty> {
    private final PublishMomentFragment fragment;

    PublishSubmitCallback(PublishMomentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Empty empty) {
        Toast2.show("发布成功");
        // The activity may already be gone by then, hence the null check.
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }

    @Override
    public void onError(Throwable e) {
        // publishing is cleared on error and on completion so the fragment can publish again;
        // onNext leaves it set.
        fragment.publishing = false;
        Toast2.show(ApiCallback.messageOf(e, "发布失败"));
    }

    @Override
    public void onComplete() {
        fragment.publishing = false;
    }
}
