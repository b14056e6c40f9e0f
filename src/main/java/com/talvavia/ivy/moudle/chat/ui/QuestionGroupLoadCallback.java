/*
 * Handles the user-info reply for a QuestionViewGroup by putting the user's nickname into the
 * card's title view.
 */
package com.talvavia.ivy.moudle.chat.ui;

import base.ivy.core.net.api.callback.ApiCallback;

import com.talvavia.ivy.model.user.UserInfo;

/**
 * The card's title names whose questions they are.
 */
class QuestionGroupLoadCallback extends ApiCallback<UserInfo> {
    private final QuestionViewGroup group;

    QuestionGroupLoadCallback(QuestionViewGroup group) {
        this.group = group;
    }

    @Override
    public void onSuccess(UserInfo data) {
        // A null reply or an error leaves the title as it was.
        if (data != null) {
            group.titleView.setText(data.getNickname() + "的聊天问题");
        }
    }

    @Override
    public void onError(String errorMessage) {
    }
}
