/*
 * Adds a new chat message to the activity's list and refreshes the screen. Messages from the
 * current account with types 1, 2, 23, 24, 31 or 32 go through insertOwnMessage, and every other
 * message goes through insertMessage. Both run on the IO dispatcher and return the index where the
 * message landed. The full list is then submitted to chatMsgDiffer. The callback uses that index
 * to decide on scrolling, marks the chat seen, may play a gift animation, and feeds the message
 * filter.
 */
package com.talvavia.ivy.chat

import android.util.Log
import app.client.base.core.service.AccountManager
import app.client.base.core.service.MessageFactory
import app.client.base.core.storage.SharePreferenceUtil
import app.client.base.data.entity.ChatMsg
import app.client.base.main.db.ChatDatabase
import app.client.base.main.model.ChatGiftMessage
import app.client.base.util.common.ListUtil
import app.client.base.util.common.json.GsonUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun FriendChatActivity.onNewMessage(message: ChatMsg) {
    var insertIndex = 0
    if (message.senderUid == AccountManager.getInstance().uid &&
        (message.type == 1
                || message.type == 2
                || message.type == 23
                || message.type == 24
                || message.type == 31
                || message.type == 32
                )) {
        // The index is written from inside withContext and read only after it returns, so the code
        // below always sees the inserted position.
        withContext(Dispatchers.IO) {
            insertIndex = insertOwnMessage(message)
        }
    } else {
        withContext(Dispatchers.IO) {
            insertIndex = insertMessage(message)
        }
    }
    if (FriendChatActivity.GLOBAL_TEST_FLAG) {
        Log.i(
            "FriendChatActivity",
            "onNewMessage: insertIndex = $insertIndex ${chatMsgDiffer.currentList.size}/${totalChatMsgList.size}"
        )
    }
    val start = System.currentTimeMillis()
    // The scroll, seen refresh, gift playback and filter update all run in the callback passed to
    // submitList.
    chatMsgDiffer.submitList(ListUtil.copy(totalChatMsgList)) {
        if (FriendChatActivity.GLOBAL_TEST_FLAG) {
            Log.i("FriendChatActivity", "onNewMessage: submitList took ${System.currentTimeMillis() - start} ms")
            Log.i(
                "FriendChatActivity",
                "onNewMessage: submitList $insertIndex -> ${totalChatMsgList.lastIndex}"
            )
        }
        // The view scrolls only when the message was appended at the end. For example, index 49 in
        // a 50-item list scrolls, while an older message inserted at index 10 does not.
        if (insertIndex == totalChatMsgList.lastIndex) {
            scrollToBottom()
        }
        ChatDatabase.getDefault().refreshSeen(chatId)
        // 根据 gift 消息时间播放动画
        if (message.type == 31 && message.senderUid == params.targetUid) {
            // A gift payload that fails to parse is printed and skipped, and the filter update
            // below still runs.
            try {
                val giftMsgObj = GsonUtil.toObject(message.content, ChatGiftMessage::class.java)
                message.giftMessage = giftMsgObj
                val giftMessageKey = "GIFT_MESSAGE$chatId${message.senderUid}"
                val readTime = SharePreferenceUtil.getLong(giftMessageKey, 0L)
                // The stored seq per chat and sender keeps a gift from playing twice. If 120 is
                // stored, seq 121 is saved and played, and a later repeat of 121 is skipped.
                if (message.seq > readTime) {
                    SharePreferenceUtil.setLong(giftMessageKey, message.seq)
                    playNewGiftMessage(
                        MessageFactory.getDefault().createGiftMessage(giftMsgObj.dataId)
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Messages are added to the filter only while it reports normal-message mode.
        if (chatMessageFilter.isNormalMessage) {
            chatMessageFilter.add(message)
        }
    }
}
