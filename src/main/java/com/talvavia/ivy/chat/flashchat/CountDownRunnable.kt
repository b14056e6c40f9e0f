/*
 * Runs the chat countdown once per second on the activity's handler. Each run works out the
 * seconds left from the shared chat start time, stops at zero, and refreshes the view on the UI
 * thread. It then posts itself again until the count has already reached zero.
 */
package com.talvavia.ivy.chat.flashchat

import android.util.Log
import app.base.core.util.helper.TimeManager

class CountDownRunnable(private val activity: FlashChatActivity): Runnable {
    companion object {
        fun startCountDown(activity: FlashChatActivity) {
            activity.updateCountDownView()
            activity.checkCountDownEnd()
        }
    }

    override fun run() {
        if (FlashChatActivity.logEnabled) {
            Log.i("FlashChatActivity", "countDownRunnable run , countDownTime = ${activity.countDownTime}")
        }
        // The check uses the value from the last tick. The tick that drops the count to zero still
        // refreshes the view and posts once more, and the next run removes the callbacks.
        if (activity.countDownTime > 0) {
            // Remaining seconds out of 300, counted from the chat start time
            activity.countDownTime = 300 - ((TimeManager.currentTime() - FlashChatActivity.startTime) / 1000).toInt()
            if (activity.countDownTime < 0) {
                activity.countDownTime = 0
            }
            activity.runOnUiThread { startCountDown(activity) }
            activity.handler.postDelayed(this, 1000)
        } else {
            activity.handler.removeCallbacks(this)
        }

    }

}
