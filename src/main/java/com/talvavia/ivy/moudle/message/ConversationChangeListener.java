/*
 * Rebuilds the fragment's message items from ConversationManager on every change. It keeps only
 * conversations with messages past their deletion point, then re-sorts.
 */
package com.talvavia.ivy.moudle.message;

import shared.app.core.chat.store.ConversationManager;

import com.talvavia.ivy.model.chat.ConversationInfo;

/**
 * The conversations changed: the list is built again from them.
 */
class ConversationChangeListener implements ConversationManager.Listener {
    private final MessageFragment fragment;

    ConversationChangeListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConversationsChanged() {
        // The list is cleared first, so a conversation that disappeared from the manager leaves
        // the list too.
        fragment.items.clear();
        for (ConversationInfo info : ConversationManager.getInstance().getConversations()) {
            // A conversation deleted up to mid 10 whose largest mid is 12 stays; one where both
            // are 10 is dropped.
            if (info.getDelete_server_mid() < info.getLargest_server_mid()) {
                fragment.items.add(new MessageItem(info));
            }
        }
        // Sorting runs after every rebuild, because the manager's order is used as it comes.
        fragment.sortItems();
    }
}
