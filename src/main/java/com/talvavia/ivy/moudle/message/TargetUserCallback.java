/*
 * Binds the other user of a conversation row once their profile arrives, setting the nickname and
 * avatar in the captured view holder.
 */
package com.talvavia.ivy.moudle.message;

import base.ivy.core.net.api.callback.ApiCallback;

import com.chad.library.adapter.base.BaseViewHolder;
import com.talvavia.ivy.R;
import com.talvavia.ivy.model.user.UserInfo;
import com.talvavia.ivy.widget.HeadIconView;

/**
 * The other user of a conversation row: name and avatar.
 */
class TargetUserCallback extends ApiCallback<UserInfo> {
    private final MessageFragment.MessageAdapter adapter;
    private final BaseViewHolder helper;

    TargetUserCallback(MessageFragment.MessageAdapter adapter, BaseViewHolder helper) {
        this.adapter = adapter;
        this.helper = helper;
    }

    @Override
    public void onSuccess(UserInfo data) {
        // A null profile leaves the row as it was, and errors are ignored as well.
        if (data == null) {
            return;
        }
        // head_icon must be a HeadIconView in the row layout, or the cast below throws.
        helper.setText(R.id.name, data.getNickname());
        ((HeadIconView) helper.getView(R.id.head_icon)).bindUser(data);
    }

    @Override
    public void onError(String errorMessage) {
    }
}
