/*
 * Orders conversations newest first by the later of their saved draft time and their update time,
 * so a fresh draft can lift a conversation above newer activity.
 */
package com.talvavia.ivy.chat

import shared.app.core.common.storage.Prefs
import shared.app.core.data.entity.Conversation

internal object DraftTimeComparator {
    fun compareByDraftTime(o1: Conversation, o2: Conversation): Int {
        val timeKey1 = "CHAT_CONVERSATION_DRAFT_TIME" + o1.targetId()
        val timeKey2 = "CHAT_CONVERSATION_DRAFT_TIME" + o2.targetId()
        val time1 = Prefs.getLong(timeKey1, 0L).coerceAtLeast(o1.updateTime())
        val time2 = Prefs.getLong(timeKey2, 0L).coerceAtLeast(o2.updateTime())
        // Example: a draft time of 500 and an update time of 300 give 500, so against a plain
        // update time of 400 the first sorts earlier and -1 is returned.
        return when {
            time1 == time2 -> 0
            time1 > time2 -> -1
            else -> 1
        }
    }
}
