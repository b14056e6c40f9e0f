package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

/** Stand-in for Qiyu's image loader interface (not served): the app loads the SDK's pictures. */
public interface UnicornImageLoader {
    Bitmap loadImageSync(String uri, int width, int height);

    void loadImage(String uri, int width, int height, ImageLoaderListener listener);
}
