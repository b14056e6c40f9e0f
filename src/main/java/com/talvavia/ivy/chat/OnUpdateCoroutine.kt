/*
 * Re-sorts one updated conversation on the IO dispatcher and picks an adapter update from the old
 * and new positions reported through two IntRefs. A negative old position submits the whole list,
 * a changed position submits it and then refreshes the moved row, and an equal position only
 * refreshes that row in place. listMutex is held across each adapter change and released either in
 * the submitList commit callback or in a finally block. The view model gets the list whenever a
 * host is attached.
 */
package com.talvavia.ivy.chat

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import shared.app.core.common.log.Logger
import shared.app.core.data.entity.Conversation

internal class OnUpdateCoroutine(private val fragment: MessageFragment, private val conversation: Conversation) {
    suspend fun invokeSuspend(coroutineScope: CoroutineScope) {
        val oldPos = Ref.IntRef().apply { element = -1 }
        val newPos = Ref.IntRef().apply { element = -1 }


        val list = withContext(Dispatchers.IO) {
            fragment.updateConversation(oldPos, newPos, conversation)
        }
        // With no old position the row is handled as new: the list is committed and the view
        // scrolls to the top if the row landed first.
        if (oldPos.element < 0) {
            // Released in the commit callback once the list is applied.
            fragment.listMutex.lock()
            fragment.adapter.submitList(list) {
                releaseAndScroll(coroutineScope, fragment, newPos)
            }
            fragment.updateEmptyState()
        } else if (newPos.element != oldPos.element) {
            Logger.debug("MessageFragment", "onUpdate: ${oldPos.element} -> ${newPos.element}")
            // Released in the commit callback once the list is applied.
            fragment.listMutex.lock()
            fragment.adapter.submitList(list) {
                notifyItemChangedAndScroll(newPos, fragment, coroutineScope)
            }
        } else {
            // The position is unchanged, so no list diff is needed, and the finally block releases
            // the lock even if notifyItemChanged throws.
            fragment.listMutex.lock()
            try {
                Logger.debug("MessageFragment", "onUpdate: notifyItemChanged oldPosition = ${oldPos.element}")
                fragment.adapter.notifyItemChanged(oldPos.element, 1)
            } finally {
                fragment.listMutex.unlock()
            }
        }

        if (fragment.host != null) {
            fragment.messageViewModel.updateList(list)
        }
    }

    companion object {
        fun notifyItemChangedAndScroll(
            newPos: Ref.IntRef,
            fragment: MessageFragment,
            coroutineScope: CoroutineScope
        ) {
            Logger.debug("MessageFragment", "onUpdate: notifyItemChanged newPosition = ${newPos.element}")
            fragment.adapter.notifyItemChanged(newPos.element, 1)
            try {
                fragment.listMutex.unlock()
            } catch (ignore: Throwable) {
            }

            // Skipped when binding is null; otherwise the view scrolls only if the row now sits at
            // position 0.
            fragment.binding?.let {
                if (newPos.element == 0) {
                    it.recyclerView.scrollToPosition(newPos.element)
                }
            }
        }

        fun releaseAndScroll(
            coroutineScope: CoroutineScope,
            fragment: MessageFragment,
            newPos: Ref.IntRef
        ) {
            try {
                fragment.listMutex.unlock()
            } catch (ignore: Throwable) {
            }

            fragment.binding?.let {
                if (newPos.element == 0) {
                    it.recyclerView.scrollToPosition(newPos.element)
                }
            }
        }
    }
}
