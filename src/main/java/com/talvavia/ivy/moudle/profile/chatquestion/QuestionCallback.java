/*
 * Observes the load of the question list and passes it to ChatQuestionFragment. Only onNext acts,
 * so a failed or empty load leaves the screen as it was.
 */
package com.talvavia.ivy.moudle.profile.chatquestion;

import com.talvavia.ivy.model.profile.chat.ChatQuestion;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class QuestionCallback implements Observer<ChatQuestion> {
    private final ChatQuestionFragment fragment;

    QuestionCallback(ChatQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(ChatQuestion data) {
        // A detached fragment or a null list is ignored, so showQuestions only ever gets a list
        // and a live view.
        if (fragment.isAdded() && data.getList() != null) {
            fragment.showQuestions(data);
        }
    }

    /**
     * Errors are swallowed: no message, no retry.
     */
    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
