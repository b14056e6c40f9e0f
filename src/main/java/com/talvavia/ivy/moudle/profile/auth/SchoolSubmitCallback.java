/*
 * Observes the school submission: on a result it reloads the user info through UserManager and
 * then opens the home page, and on failure it toasts the server's message or a fallback.
 */
package com.talvavia.ivy.moudle.profile.auth;

import lib.app.core.UserManager;
import base.ivy.core.net.api.callback.ApiCallback;

import com.talvavia.ivy.model.Empty;
import com.talvavia.ivy.model.user.UserInfo;
import com.talvavia.ivy.widget.toast.Toast2;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * The school is taken: the user info is fetched again, then home opens with the auth_complete flag.
 */
class SchoolSubmitCallback implements Observer<Empty> {
    private final SchoolAuthFragment fragment;

    SchoolSubmitCallback(SchoolAuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Empty empty) {
        UserManager.getInstance().fetchUserInfo(new ApiCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                // openHomePage runs whether the refresh succeeds or fails, so a failed refresh
                // never keeps the user in the flow.
                fragment.openHomePage();
            }

            @Override
            public void onError(String errorMessage) {
                fragment.openHomePage();
            }
        });
    }

    @Override
    public void onError(Throwable e) {
        Toast2.show(ApiCallback.messageOf(e, "提交失败"));
    }

    @Override
    public void onComplete() {
    }
}
