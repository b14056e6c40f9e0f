/*
 * Deletes all local data for one conversation when invoked as a function: the conversation record
 * and its messages by target id, the cache entry by peer id, and the saved draft time and content.
 */
package com.talvavia.ivy.chat

import shared.app.core.chat.store.ChatCache
import shared.app.core.chat.store.ConversationManager
import shared.app.core.chat.store.MessageStore
import shared.app.core.common.storage.Prefs
import shared.app.core.data.entity.Conversation

internal class ClearDraftAction(private val conversation: Conversation) : () -> Unit {
    private fun clearDraft() {
        val tid = conversation.targetId()
        ConversationManager.getInstance().deleteConversation(tid)
        MessageStore.getInstance().deleteMessages(tid)
        ChatCache.remove(conversation.peerId())
        // Each key is the prefix followed directly by the target id, the same form
        // DraftTimeComparator reads.
        val timeKey = "CHAT_CONVERSATION_DRAFT_TIME$tid"
        val contentKey = "CHAT_CONVERSATION_DRAFT_CONTENT$tid"
        Prefs.remove(timeKey)
        Prefs.remove(contentKey)
    }

    override fun invoke() {
        clearDraft()
    }
}
