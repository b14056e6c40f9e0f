/*
 * Finds the latest seen gift message, type 31, for this chat and giftId. It replays that gift's
 * animation only when the message's seq is newer than the one stored under a key built from chatId
 * and giftId. The message built from the parsed dataId is passed to the playNewGiftMessage
 * overload that takes a message.
 */
package com.talvavia.ivy.chat

import app.client.base.core.log.Logger
import app.client.base.core.service.MessageFactory
import app.client.base.core.storage.SharePreferenceUtil
import app.client.base.main.db.ChatDatabase
import app.client.base.main.model.ChatGiftMessage
import app.client.base.util.common.json.GsonUtil

private suspend fun FriendChatActivity.playNewGiftMessage(giftId: Long) {
    val giftMsg = ChatDatabase.getDefault()
        .listFindBySeen(chatId, giftId, listOf(31), 1)
        .firstOrNull() ?: return
    val giftMessageKey = "GIFT_MESSAGE$chatId$giftId"
    val latestReadMsgTime = SharePreferenceUtil.getLong(giftMessageKey, 0L)
    if (giftMsg.seq > latestReadMsgTime) {
        // The seq is saved before parsing, so a payload that fails to parse is not retried on
        // later calls.
        SharePreferenceUtil.setLong(giftMessageKey, giftMsg.seq)
        val msgData = giftMsg.content
        try {
            val chatGiftMessage = GsonUtil.toObject(msgData, ChatGiftMessage::class.java)
            MessageFactory.getDefault().createGiftMessage(chatGiftMessage.dataId).also { msg ->
                playNewGiftMessage(msg)
            }
        } catch (e: Exception) {
            // Parse or creation failures are logged and swallowed, and the stored seq stays
            // advanced.
            Logger.printThrowable(e)
        }
    }
}
