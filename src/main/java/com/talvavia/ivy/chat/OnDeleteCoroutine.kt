/*
 * Removes one conversation off the main thread and applies the result to the fragment's adapter
 * and view model. removeConversation runs on the IO dispatcher and reports the changed position
 * through updatedIndex. A negative index means nothing was removed, so the adapter is left alone,
 * yet the view model still receives the list.
 */
package com.talvavia.ivy.chat

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import shared.app.core.common.log.Logger
import shared.app.core.data.entity.Conversation

internal class OnDeleteCoroutine(
    private val fragment: MessageFragment,
    private val conversation: Conversation,
) {
    suspend fun invokeSuspend(coroutineScope: CoroutineScope) {
        val updatedIndex = Ref.IntRef().apply { element = -1 }

        val list = withContext(Dispatchers.IO) {
            fragment.removeConversation(updatedIndex, conversation)
        }
        if (updatedIndex.element < 0) {
            Logger.info("MessageFragment", "onDelete: ignore ${conversation.targetId()}")
        } else {
            // Released in the commit callback once the list is applied.
            fragment.listMutex.lock()
            fragment.adapter.submitList(list) {
                releaseSemaphore(coroutineScope, fragment)
            }
            fragment.updateEmptyState()
        }

        if (fragment.host != null) {
            fragment.messageViewModel.updateList(list)
        }
    }

    companion object {
        fun releaseSemaphore(coroutineScope: CoroutineScope, fragment: MessageFragment) {
            // Any failure from unlock is swallowed so the commit callback never throws.
            try {
                fragment.listMutex.unlock()
            } catch (ignore: Throwable) {
            }
        }
    }
}
