package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

/** Stand-in for Qiyu's image loader callback (not served). */
public interface ImageLoaderListener {
    void onLoadComplete(Bitmap bitmap);

    void onLoadFailed(Throwable e);
}
