/*
 * Counts down once per second on AuthCodeActivity's regain button. It reposts itself through the
 * activity's handler until countdown hits zero, then restores the plain label and green colour and
 * enables the button.
 */
package com.talvavia.ivy.login

import androidx.core.content.ContextCompat
import shared.app.module.login.R

class AuthCodeCountdownTask(private val activity: AuthCodeActivity) : Runnable {

    override fun run() {
        // With countdown 3, this shows "(3)", posts again, then shows "(2)", and so on. At 0, the
        // text is replaced at once.
        activity.binding.tvRegain.text = "${activity.getString(R.string.regain)} (${activity.countdown})"
        if (activity.countdown == 0) {
            activity.binding.tvRegain.text = activity.getString(R.string.regain)
            activity.binding.tvRegain.setTextColor(ContextCompat.getColor(activity, R.color.textGreen06))
            activity.binding.tvRegain.isEnabled = true
        } else {
            activity.countdown--
            activity.handler.postDelayed(this, 1000)
        }
    }
}
