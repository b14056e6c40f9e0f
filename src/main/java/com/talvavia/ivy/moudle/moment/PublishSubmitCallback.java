package com.talvavia.ivy.moudle.moment;

import com.talvavia.ivy.model.Empty;
import com.talvavia.ivy.widget.toast.Toast2;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import retrofit2.HttpException;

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
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }

    @Override
    public void onError(Throwable e) {
        fragment.publishing = false;
        String message = "发布失败";
        if (e instanceof HttpException) {
            try {
                message = com.google.gson.JsonParser.parseString(((HttpException) e).response().errorBody().string())
                        .getAsJsonObject().get("msg").getAsString();
            } catch (Exception ignored) {
            }
        }
        Toast2.show(message);
    }

    @Override
    public void onComplete() {
        fragment.publishing = false;
    }
}
