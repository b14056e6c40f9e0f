/*
 * Observes the load of the recommended questions. It stores the result on ChatQuestionFragment and
 * redraws the recommendations only when there are enough of them.
 */
package com.talvavia.ivy.moudle.profile.chatquestion;

import com.talvavia.ivy.model.profile.chat.ChatRecommend;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class RecommendCallback implements Observer<ChatRecommend> {
    private final ChatQuestionFragment fragment;

    RecommendCallback(ChatQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(ChatRecommend data) {
        // The data is stored before any check, so the fragment keeps the latest result even when
        // it is detached or the list is short.
        fragment.recommend = data;
        // Fewer than three items skip the refresh. For example, a list of 2 keeps whatever
        // recommendations were shown before.
        if (fragment.isAdded() && data.getList() != null && data.getList().size() >= 3) {
            fragment.refreshRecommend();
        }
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
