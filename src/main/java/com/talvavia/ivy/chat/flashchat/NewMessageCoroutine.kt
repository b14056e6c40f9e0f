/*
 * Handles one new chat message. The list change runs on the IO dispatcher, and then a copy of the
 * activity's message list goes to the adapter. Once the adapter commits that copy, the follow-up
 * step runs. It scrolls to the bottom if the insert index equals the list's last index, and it
 * marks the chat read for ordinary message types. For gift messages from the target user, it
 * caches the gift info and plays the animation once per sequence number. It also feeds the
 * floating message view. The insert index travels between these steps in a shared Ref.IntRef.
 */
package com.talvavia.ivy.chat.flashchat

import android.util.Log
import app.base.core.chat.cache.MessageCache
import app.base.core.chat.gift.GiftInfo
import app.base.core.model.message.ChatMessage
import app.base.core.service.storage.Prefs
import app.base.core.service.user.MessageFormatter
import app.base.core.service.user.UserManager
import app.base.core.util.helper.ListHelper
import app.base.core.util.helper.json.JsonHelper
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NewMessageCoroutine(private val message: ChatMessage, private val activity: FlashChatActivity) :
    suspend (CoroutineScope) -> Unit {
    companion object {
        /**
         * Runs as the commit callback of submitList, after the adapter has taken the new list.
         */
        fun submitNewMessage(submitStartTime: Long, activity: FlashChatActivity, insertIndex: Ref.IntRef, message: ChatMessage) {
            if (FlashChatActivity.logEnabled) {
                Log.i("FlashChatActivity", "onNewMessage: submitList took ${System.currentTimeMillis() - submitStartTime} ms")
            }
            val newInsertIndex = activity.messageList.lastIndex
            if (FlashChatActivity.logEnabled) {
                Log.i("FlashChatActivity", "onNewMessage: submitList ${insertIndex.element} -> $newInsertIndex")
            }

            // Scrolls only when the index recorded during the IO step matches the last index now;
            // for example, 9 and 9 on a ten-item list.
            if (insertIndex.element == newInsertIndex) {
                activity.scrollToBottom()
            }

            // Messages of these four types are excluded from marking the chat read. Nothing is
            // marked read either while the like state is mutual (4).
            if (!listOf(
                    28,
                    16777209,
                    16777211,
                    16777210
                ).contains(message.type)
                &&
                !(activity.likeState.value == 4)) {
                MessageCache.getInstance().markRead(activity.chatId)
            }

            if (message.type == 31) {
                if (message.fromUid == activity.params.targetUser.uid) {
                    try {
                        //礼物消息增加本地缓存
                        val giftInfo = JsonHelper.fromJson<GiftInfo>(message.content, GiftInfo::class.java)
                        message.giftInfo = giftInfo
                        val key = "GIFT_MESSAGE" + activity.chatId + message.fromUid
                        val lastGiftTime = Prefs.getLong(key, 0L)
                        // The key is per chat and per sender. If the stored sequence is 40, a gift
                        // with sequence 41 is stored and animated, and a redelivered 41 is
                        // skipped.
                        if (message.sequence > lastGiftTime) {
                            //防止收到重复的
                            Prefs.putLong(key, message.sequence)
                            activity.showGiftAnimation(MessageFormatter.getInstance().format(giftInfo.giftId))
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
            }

        // Every message reaches the floating view whenever it is showing, whatever its type.
        if (activity.floatMessageView.isShowing) activity.floatMessageView.addMessage(message)
        }
    }

    override suspend fun invoke(scope: CoroutineScope) {
        val insertIndex = Ref.IntRef()
        // The current user's own messages of these six types go through the insert action; all
        // other messages go through the append action.
        if (message.fromUid == UserManager.getInstance().uid &&
            (message.type == 1 || message.type == 2 || message.type == 23 || message.type == 24 || message.type == 31 || message.type == 32)) {
            val dispatcher = Dispatchers.IO
            val insertAction = SubmitInsertAction(activity, insertIndex, message)
            withContext(dispatcher, insertAction)
        } else {
            val dispatcher = Dispatchers.IO
            val appendAction = SubmitAppendAction(activity, insertIndex, message)
            withContext(dispatcher, appendAction)
        }

        if (FlashChatActivity.logEnabled) {
            Log.i("FlashChatActivity", "onNewMessage: messageType = ${message.type}, insertIndex = ${insertIndex.element} ${activity.messageAdapter.currentList.size}/${activity.messageList.size}")
        }
        // Start time for the submit duration that submitNewMessage logs.
        val currentTimeMillis = System.currentTimeMillis()
        // The adapter gets a copy rather than the live messageList, so later changes to that list
        // don't alter the list it holds.
        activity.messageAdapter.submitList(ListHelper.copyOf(activity.messageList)) {
            submitNewMessage(currentTimeMillis, activity, insertIndex, message)
        }
    }

}
