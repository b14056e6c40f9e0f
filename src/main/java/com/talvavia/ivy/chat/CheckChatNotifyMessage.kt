/*
 * Offers a one-time prompt to turn on notifications for this chat. It loads the chat's messages
 * for the session user and continues only when the first one's createTime equals the
 * conversation's lastMsgTime. The prompt needs both conditions: the time since that message is
 * over the threshold, and notifications are off. A per-chat preference flag limits it to one
 * showing.
 */
package com.talvavia.ivy.chat

import app.client.base.core.config.FriendChatServiceUtil
import app.client.base.core.service.NotificationUtil
import app.client.base.core.storage.SharePreferenceUtil
import app.client.base.data.entity.Conversation
import app.client.base.main.db.ChatDatabase
import app.client.base.main.session.ChatSession
import app.client.base.util.common.TimeManager
import f.r.d0

private suspend fun FriendChatActivity.checkChatNotifyMessage(session: ChatSession.Info, conversation: Conversation) {
    val chatMsg = ChatDatabase.getDefault()
        .listFindBy(chatId, session.user.uid)
    if (chatMsg.isEmpty()) return
    val firstChatMessage = chatMsg[0]
    // If the first loaded message has a different createTime from lastMsgTime, the conversation's
    // last message is not at index 0, so nothing is shown.
    if (firstChatMessage.createTime != conversation.lastMsgTime) {
        return
    }
    val freeRemindTime: Long = if (FriendChatServiceUtil.getInstance().isFreeChatMode()) {
        60 * 1000L
    } else {
        24 * 60 * 60 * 1000L
    }
    val nowFreeTime = TimeManager.currentTimeMillis()
    val lastMessageCreateTime = conversation.lastMsgTime
    // For example, in free chat mode a last message 90,000 ms old exceeds 60,000 and counts as
    // over; in the other mode it would need to be more than 86,400,000 ms old.
    val isOverFreeTime = (nowFreeTime - lastMessageCreateTime) > freeRemindTime
    val isNotificationOpen = NotificationUtil.isNotificationEnabled(this)
    if (isOverFreeTime && !isNotificationOpen) {
        val key = "CHAT_MESSAGE_NOTIFY_REMINDER$chatId"
        // The flag defaults to true, so a chat that has never been prompted gets the dialog.
        val isRemind = SharePreferenceUtil.getBoolean(key, true)
        if (isRemind) {
            d0.b(this) {
                // The flag is cleared before the dialog is built, so either button choice, or
                // dismissing it, leaves the chat without further prompts.
                SharePreferenceUtil.setBoolean(key, false)
                CommonDialogBuilder()
                    .setText("Turn on the notifications to stay updated on what\u2019s happening.")
                    .setPositiveButton("Turn on") {
                        NotificationUtil.openNotificationSettings()
                    }
                    .setNegativeButton("Not now", null)
                    .build()
                    .show(this@checkChatNotifyMessage)
            }
        }
    }
}
