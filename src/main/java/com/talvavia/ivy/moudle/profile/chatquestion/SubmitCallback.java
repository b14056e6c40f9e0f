/*
 * Observes the save of the chosen questions. Success shows a saved message and closes the hosting
 * activity. Failure shows a failure message and leaves the screen open.
 */
package com.talvavia.ivy.moudle.profile.chatquestion;

import com.talvavia.ivy.model.Empty;
import com.talvavia.ivy.widget.toast.Toast2;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class SubmitCallback implements Observer<Empty> {
    private final ChatQuestionFragment fragment;

    SubmitCallback(ChatQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Empty data) {
        Toast2.show("保存成功");
        // getActivity is null once the fragment is detached, so the finish is skipped then and
        // only the toast appears.
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }

    @Override
    public void onError(Throwable e) {
        // The Throwable is not inspected, so every kind of failure gets the same message.
        Toast2.show("保存失败");
    }

    @Override
    public void onComplete() {
    }
}
