/*
 * Once per second, updates PhoneLoginActivity's regain label with the remaining count and reposts
 * itself through the activity's handler.
 */
package com.talvavia.ivy.login

import shared.app.module.login.R

class PhoneCountdownTask(private val activity: PhoneLoginActivity) : Runnable {

    override fun run() {
        activity.mBinding.tvRegain.text = activity.getString(R.string.regain) + " (" + activity.countdown + ")"
        if (activity.countdown == 0) {
            // At zero, the activity takes over and nothing is posted again.
            PhoneLoginActivity.onCountdownFinished(activity)
        } else {
            activity.countdown--
            activity.handler.postDelayed(this, 1000)
        }
    }
}
