package com.opensource.svgaplayer;

import android.content.Context;

import java.net.URL;

/**
 * Stand-in for SVGAPlayer's parser (com.opensource.svgaplayer, not served by a registry). The real
 * one downloads an .svga file and decodes its frames; decoding SVGA is not runnable here, so every
 * request is answered through {@link ParseCompletion#onError()} and nothing is fetched.
 */
public class SVGAParser {
    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public SVGAParser(Context context) {
    }

    public void decodeFromURL(URL url, ParseCompletion callback) {
        if (callback != null) {
            // Answers synchronously here; the real parser answers only after its download.
            callback.onError();
        }
    }
}
