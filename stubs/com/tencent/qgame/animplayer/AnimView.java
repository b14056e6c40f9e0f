package com.tencent.qgame.animplayer;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.qgame.animplayer.inter.IAnimListener;
import com.tencent.qgame.animplayer.util.ScaleType;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for Tencent VAP's AnimView (not served). The real view decodes the alpha video with the
 * hardware decoder, which the host here lacks: it opens the asset, fails as VAP does when it can't,
 * and otherwise reports the start and the end of the play without drawing frames.
 */
public class AnimView extends FrameLayout {
    private IAnimListener listener;
    private ScaleType scaleType = ScaleType.FIT_XY;

    public AnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimListener(IAnimListener listener) {
        this.listener = listener;
    }

    public void setScaleType(ScaleType scaleType) {
        // Kept but never applied; VAP fits the video by it.
        this.scaleType = scaleType;
    }

    public void startPlay(AssetManager assetManager, String assetsPath) {
        try (InputStream in = assetManager.open(assetsPath)) {
            AnimConfig config = new AnimConfig();
            if (listener != null && listener.onVideoConfigReady(config)) {
                listener.onVideoStart();
                // onVideoRender is never called; VAP calls it for each frame.
                post(() -> {
                    listener.onVideoComplete();
                    listener.onVideoDestroy();
                });
            }
        } catch (IOException e) {
            if (listener != null) {
                listener.onFailed(10003, "0x3 file can't read");
            }
        }
    }
}
