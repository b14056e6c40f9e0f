/*
 * Removes a conversation when its delete control is tapped, handing the row's ConversationInfo to
 * the shared ConversationManager instance.
 */
package com.talvavia.ivy.moudle.message;

import android.view.View;

import shared.app.core.chat.store.ConversationManager;

import com.talvavia.ivy.model.chat.ConversationInfo;

/**
 * Deletes a conversation from the list.
 */
class DeleteClickListener implements View.OnClickListener {
    private final MessageFragment.MessageAdapter adapter;
    private final ConversationInfo item;

    DeleteClickListener(MessageFragment.MessageAdapter adapter, ConversationInfo item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Deletion goes through the manager singleton; this listener never edits the adapter's
        // list itself.
        ConversationManager.getInstance().delete(item);
    }
}
