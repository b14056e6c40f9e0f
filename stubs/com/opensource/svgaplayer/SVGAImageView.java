package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for SVGAPlayer's animation view (com.opensource.svgaplayer, not served): an ImageView
 * that holds its animation. Drawing SVGA frames is not runnable here, so starting shows nothing new.
 */
public class SVGAImageView extends ImageView {
    private SVGAVideoEntity videoItem;

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
    }

    public void startAnimation() {
    }

    /** Stops playing; with clear, the animation is dropped too. */
    public void stopAnimation(boolean clear) {
        if (clear) {
            videoItem = null;
        }
    }
}
