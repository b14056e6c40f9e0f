/*
 * Fills a conversation row's message text once MessageStore hands back that conversation's last
 * message, writing into the view holder captured at bind time.
 */
package com.talvavia.ivy.moudle.message;

import app.base.core.chat.store.MessageStore;

import com.chad.library.adapter.base.BaseViewHolder;
import com.talvavia.ivy.R;
import com.talvavia.ivy.model.chat.ChatMessage;

/**
 * A conversation row shows its last message: the text, or "[图片]" for a picture.
 */
class LastMessageCallback implements MessageStore.Callback {
    private final MessageFragment.MessageAdapter adapter;
    private final BaseViewHolder helper;

    LastMessageCallback(MessageFragment.MessageAdapter adapter, BaseViewHolder helper) {
        this.adapter = adapter;
        this.helper = helper;
    }

    @Override
    public void onMessage(ChatMessage message) {
        // A null message writes an empty text rather than leaving whatever a recycled row showed
        // before.
        String text = "";
        if (message != null) {
            // Type 2 takes the picture label; every other type shows getContent() as it is.
            text = message.getMessageType() == 2 ? "[图片]" : message.getContent();
        }
        helper.setText(R.id.message, text);
    }
}
