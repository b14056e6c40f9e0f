/*
 * Handles the other side signing out during the flash chat. It requests messages on the UI thread
 * and reports an early leave when the other user leaves within 15 seconds without having sent
 * anything. It always reports the leave to ChatStats with the remaining countdown and like state.
 */
package com.talvavia.ivy.chat.flashchat

import app.base.core.chat.flash.ChatStats
import app.base.core.log.Logger
import app.base.core.util.helper.TimeManager
import com.google.gson.JsonElement

class SignOutSyncListener(private val activity: FlashChatActivity) : (JsonElement) -> Unit {
    companion object {
        fun requestMessages(activity: FlashChatActivity) {
            val messageBean = activity.flashChatModel.messageBean
            messageBean.request(SignOutSyncCallback(activity))
        }
    }

    override fun invoke(element: JsonElement) {
        onSyncResponse(element)
    }

        fun onSyncResponse(response: JsonElement) {
            activity.runOnUiThread { requestMessages(activity) }
            // Only the first message from the target user is looked up; its presence is enough to
            // rule out an early-leave report.
            val otherMsg = activity.messageList.firstOrNull { it.fromUid == activity.params.targetUser.uid }
            val time = TimeManager.currentTime() - FlashChatActivity.startTime
            Logger.info("FlashChatActivity", "other signOut, time = $time, otherMsg = $otherMsg")
            // The other side left within 15 seconds without having sent any message
            if (time <= 15000L && otherMsg == null) {
                activity.flashChatRepository.reportEarlyLeave(
                    activity.params.targetUser.uid)
            }

            // An unset like state is reported as 1.
            ChatStats.getInstance().reportOtherLeave(activity.countDownTime, activity.likeState.value ?: 1, activity.params.targetUser)
        }

}
