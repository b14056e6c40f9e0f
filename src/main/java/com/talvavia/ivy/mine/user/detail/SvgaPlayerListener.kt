/*
 * Logs each SVGA playback callback and, on finish, sets svgaFinished on the owning
 * UserDetailActivity; pause, repeat and step only log.
 */
package com.talvavia.ivy.mine.user.detail

import com.opensource.svgaplayer.SVGACallback
import lib.app.core.base.log.Logger

class SvgaPlayerListener(private val activity: UserDetailActivity) : SVGACallback {
    override fun onFinished() {
        Logger.instance.log("SVGAPlayer, onFinished")
        activity.svgaFinished = true
    }

    override fun onPause() {
        Logger.instance.log("SVGAPlayer, onPause")
    }

    override fun onRepeat() {
        Logger.instance.log("SVGAPlayer, onRepeat")
    }

    override fun onStep(frame: Int, percentage: Double) {
        // Only the percentage is logged; the frame number is ignored.
        Logger.instance.log("SVGAPlayer, onStep $percentage")
    }
}
