/*
 * Opens the chat with the other user of a conversation row when the row is tapped, passing the
 * row's target uid to Router as target_uid.
 */
package com.talvavia.ivy.moudle.message;

import android.view.View;

import base.common.core.Router;

import com.talvavia.ivy.model.chat.ConversationInfo;

/**
 * A tap on a conversation opens the chat with that user.
 */
class ConversationClickListener implements View.OnClickListener {
    private final MessageFragment.MessageAdapter adapter;
    private final ConversationInfo item;

    ConversationClickListener(MessageFragment.MessageAdapter adapter, ConversationInfo item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The item is fixed at construction, so each row needs its own listener instance.
        Router.open(v.getContext(), "ivylove://friend_chat", "target_uid", item.getTarget_uid());
    }
}
