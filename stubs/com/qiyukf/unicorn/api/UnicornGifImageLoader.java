package com.qiyukf.unicorn.api;

import android.widget.ImageView;

/** Stand-in for Qiyu's GIF loader interface (not served): the app loads the SDK's animated pictures. */
public interface UnicornGifImageLoader {
    void loadGifImage(String url, ImageView imageView, String tag);
}
