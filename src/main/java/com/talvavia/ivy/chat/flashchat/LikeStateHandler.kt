/*
 * Converts a LikeState result into a numeric like state on the activity (1 none, 2 liked by me, 3
 * liked by other, 4 mutual). It also adds a matching local hint message right after a given chat
 * message. The activity supplies the strings and the message factory, and this handler writes its
 * observable likeState.
 */
package com.talvavia.ivy.chat.flashchat

import app.base.core.model.message.ChatMessage
import app.base.core.res.R
import app.base.core.service.relation.like.LikeState

class LikeStateHandler(private val activity: FlashChatActivity, private val message: ChatMessage) :
    (LikeState) -> Unit {
    override fun invoke(state: LikeState) {
        applyLikeState(state)
    }

    fun applyLikeState(response: LikeState) {
            // Order matters: the mutual case is tested first, so a state that also reports
            // isLikedByMe or isLikedByOther still maps to 4.
            val hintContent = when {
                response.isMutualLike -> {
                    activity.likeState.value = 4
                    activity.getString(R.string.flash_chat_has_two_like)
                }

                response.isLikedByMe -> {
                    activity.likeState.value = 2
                    activity.getString(R.string.flash_chat_has_send_like_to_target) + "\n" +
                            activity.getString(R.string.flash_chat_two_like_tip_calmly)
                }

                response.isLikedByOther -> {
                    activity.likeState.value = 3
                    activity.getString(R.string.flash_chat_other_send_like_to_you) + "\n" +
                            activity.getString(R.string.flash_chat_click_to_send_like) + "\n" +
                            activity.getString(R.string.flash_chat_two_like_tip_calmly)
                }

                else -> {
                    activity.likeState.value = 1
                    activity.getString(R.string.flash_chat_click_to_send_like) + "\n" +
                            activity.getString(R.string.flash_chat_two_like_tip_calmly)
                }
            }

            // Type 16777209 is one of the types NewMessageCoroutine skips when marking the chat
            // read. The hint's time is set one unit after the anchoring message's time, so it is
            // stamped just after it.
            activity.addHintMessage(
                activity.messageSender
                    .createLocalMessage(hintContent, 16777209)
                    .apply { time = message.time + 1 },
            )
        }

}
