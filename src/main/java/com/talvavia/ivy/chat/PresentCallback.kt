/*
 * Rebuilds the fragment's visible conversation list whenever ConversationManager presents a full
 * list, then releases the fragment's semaphore. Items are cleared and refilled under
 * fragment.lock, so code synchronizing on that lock sees either the old list or the complete new
 * one.
 */
package com.talvavia.ivy.chat

import shared.app.core.chat.store.ConversationManager
import shared.app.core.common.log.Logger
import shared.app.core.data.entity.Conversation
import shared.app.core.report.FileLogger

internal class PresentCallback(private val fragment: MessageFragment) : ConversationManager.PresentListener {
    override fun onPresent(list: List<Conversation>) {
        Logger.debug("MessageFragment", "onViewCreated: onPresent copyOf ${list.size}")
        FileLogger.write("MessageFragment", "onViewCreated: onPresent copyOf ${list.size}")

        synchronized(fragment.lock) {
            fragment.items.clear()
            list.forEach {
                // Only conversations that are not hidden and have status 0 are shown, and those
                // with peer id 3 also need a non-empty summary after prepare().
                if (!it.isHidden() && it.status() == 0) {
                    if (it.peerId() == 3L) {
                        it.prepare()
                        val msgBin = it.summary()
                        if ((msgBin?.count() ?: 0) > 0) fragment.items.add(it)
                    } else {
                        fragment.items.add(it)
                    }
                }
            }
            fragment.refreshList()
            Logger.debug("MessageFragment", "onViewCreated: onPresent size ${fragment.items.size}")
        }
        fragment.semaphore.release()
    }
}
