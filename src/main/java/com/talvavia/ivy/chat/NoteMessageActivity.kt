/*
 * Keeps a chat list in step with message changes: ClearDraftAction wipes a conversation's stored
 * messages, conversation entry, cleaner data and draft prefs. The two coroutine classes scan
 * activity.entityList on the IO dispatcher and build a new list in which entries with the
 * message's conversation id are replaced or dropped. They then lock activity.mutex, submit that
 * list to the adapter, and unlock it in the commit callback, so only one submission is in flight
 * at a time.
 */
package com.talvavia.ivy.chat

import android.util.Log

import app.base.core.chat.store.ChatCleaner
import app.base.core.chat.store.ConversationStore
import app.base.core.chat.store.MessageStore
import app.base.core.data.prefs.Prefs
import app.base.core.model.entity.ChatMessage

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NoteMessageActivity {

    class ClearDraftAction(val message: ChatMessage) : () -> Unit {
        override fun invoke() {
            MessageStore.getInstance().removeConversation(message.conversationId())
            ConversationStore.getInstance().removeConversation(message.conversationId())
            ChatCleaner.clear(message.targetId())
            // Draft keys are a fixed prefix plus the conversation id, so the id "42" gives
            // "CHAT_CONVERSATION_DRAFT_TIME42" and "CHAT_CONVERSATION_DRAFT_CONTENT42".
            val timeKey = "CHAT_CONVERSATION_DRAFT_TIME" + message.conversationId()
            val contentKey = "CHAT_CONVERSATION_DRAFT_CONTENT" + message.conversationId()
            Prefs.remove(timeKey)
            Prefs.remove(contentKey)
        }
    }

    class UpdateMessageCoroutine(val activity: NoteMessageActivity, val message: ChatMessage) {
        suspend operator fun invoke(scope: CoroutineScope): Unit {
            var index = -1
            var targetIndex = -1
            // Every matching ChatMessage is swapped for the new message, and if several match,
            // index and targetIndex keep the last one; for [header, A(conv 5), B(conv 7)] and a
            // conv 7 message this gives [header, A, message] with index 2.
            val messages = withContext(Dispatchers.IO) {
                val iterator = activity.entityList.iterator()
                var i = 0
                val list = ArrayList<Any>()
                while (iterator.hasNext()) {
                    val entityMessage = iterator.next()
                    if (entityMessage is ChatMessage && entityMessage.conversationId() == message.conversationId()) {
                        targetIndex = activity.transformIndexType(i)
                        index = i
                        list.add(message)
                    } else {
                        list.add(entityMessage)
                    }
                    ++i
                }
                list
            }
            // With no match, nothing is submitted and the mutex is never taken.
            if (index < 0) {
                return
            }
            // The rebuilt list is submitted either way; a mapped position that differs is logged.
            if (targetIndex != index) {
                if (DEBUG) {
                    Log.i("NoteMessageActivity", "onUpdate: $index -> $targetIndex")
                }
                // The mutex stays locked until the adapter has committed the new list.
                activity.mutex.lock()
                activity.adapter.submitList(messages) {
                    // The row is named by the transformIndexType result, not by its place in the
                    // raw list.
                    activity.adapter.notifyItemChanged(targetIndex, 1)
                    // runCatching keeps a failing unlock from throwing out of the adapter
                    // callback.
                    runCatching { activity.mutex.unlock() }
                }
            } else {
                activity.mutex.lock()
                activity.adapter.submitList(messages) {
                    activity.adapter.notifyItemChanged(index, 1)
                    runCatching { activity.mutex.unlock() }
                }
            }
        }
    }

    class DeleteMessageCoroutine(val activity: NoteMessageActivity, val message: ChatMessage) {
        suspend operator fun invoke(scope: CoroutineScope): Unit {
            var index = -1
            val messages = withContext(Dispatchers.IO) {
                val iterator = activity.entityList.iterator()
                var i = 0
                val list = ArrayList<Any>()
                while (iterator.hasNext()) {
                    val entityMessage = iterator.next()
                    // Matching entries are left out, so [A(5), B(7), C(7)] minus conv 7 becomes
                    // [A] with index 2.
                    if (entityMessage is ChatMessage && entityMessage.conversationId() == message.conversationId()) {
                        index = i
                    } else {
                        list.add(entityMessage)
                    }
                    ++i
                }
                list
            }
            if (index < 0) {
                if (DEBUG) {
                    Log.d("NoteMessageActivity", "onDelete: ignore ${message.conversationId()}")
                }
                return
            }
            // The mutex stays locked until the adapter has committed the new list.
            activity.mutex.lock()
            activity.adapter.submitList(messages) {
                runCatching { activity.mutex.unlock() }
            }
            // Runs once submitList returns, without waiting for the commit callback.
            activity.afterDelete()
        }
    }
}
