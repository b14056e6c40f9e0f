/*
 * Handles the other side signing out on the match splash screen. On the UI thread it either
 * returns to matching (state 5) or shows a leave tip (state 3). If a match is known, it asks the
 * repository to check it. It reports an early leave only in state 3 or 5, with a match present,
 * within 15 seconds of the activity's start time.
 */
package com.talvavia.ivy.chat.flashchat

import app.base.core.log.Logger
import app.base.core.util.helper.TimeManager
import com.google.gson.JsonElement

class SignOutStateListener(private val activity: FlashChatSplashActivity) : (JsonElement) -> Unit {
    override fun invoke(element: JsonElement) {
        onSignOutReceived(element)
    }

    fun onSignOutReceived(response: JsonElement) {
        activity.runOnUiThread { checkStateAndNavigate(activity) }
        if (activity.matchInfo != null) {
            // The match info is read again for each argument, so it must stay non-null between
            // these reads.
            activity.matchRepository.checkMatch(activity.matchInfo!!.uid,
                activity.matchInfo!!.matchId, SignOutCallback(activity))
        }

        val time = TimeManager.currentTime() - activity.startTime
        Logger.info("FlashChatSplashActivity", "other signOut, state = ${activity.state}，time = $time")
        // The guards pass only when state is 3 or 5, matchInfo is set and no more than 15 s have
        // passed; for example, 12,000 ms reports and 16,000 ms returns.
        if (activity.state != 3 &&
            activity.state != 5) {
            return
        }
        if (activity.matchInfo == null) {
            return
        }

        if (time > 15e3) {
            return
        }
        activity.matchRepository.reportEarlyLeave(activity.matchInfo!!.uid)
    }

    companion object {
        fun checkStateAndNavigate(activity: FlashChatSplashActivity) {
            if (activity.state == 5) {
                activity.backToMatch()
            } else if (activity.state == 3) {
                activity.showOtherLeaveTip(true)
            }
        }
    }
}
