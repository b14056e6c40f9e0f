/*
 * Reacts to the other user's like response by adding a local hint message and updating the shared
 * like state on the UI thread. The state moves to mutual (4) if this side had already liked (2 or
 * 4); otherwise it becomes liked-by-other (3).
 */
package com.talvavia.ivy.chat.flashchat

import app.base.core.res.R
import com.google.gson.JsonElement

class LikeHintListener(private val activity: FlashChatActivity) : (JsonElement) -> Unit {
    companion object {
        fun showTwoLikeHint(activity: FlashChatActivity) {
            // These codes follow LikeStateHandler's mapping: 2 means liked by me and 4 means
            // mutual. Once the other side has also liked, either one becomes 4.
            val hasTwoLike = activity.likeState.value == 2 || activity.likeState.value == 4
            if (hasTwoLike) {
                activity.addHintMessage(activity.messageSender.createLocalMessage(activity.getString(
                    R.string.flash_chat_has_two_like), 16777209))
                activity.likeState.value = 4
            } else {
                activity.addHintMessage(activity.messageSender.createLocalMessage(activity.getString(
                    R.string.flash_chat_other_send_like) + "\n" + activity.getString(
                    R.string.flash_chat_two_like_tip), 16777209))
                activity.likeState.value = 3
            }
        }
    }

    /**
     * The response body is ignored; only its arrival matters.
     */
    override fun invoke(element: JsonElement) {
        handleResponse(element)
    }

        fun handleResponse(response: JsonElement) {
            activity.runOnUiThread { showTwoLikeHint(activity) }
        }

}
