/*
 * Sets the ratio before updateBorder so the border reflects it, then decodes the picture in two
 * passes, bounds first.
 */
package com.talvavia.libphoto.clip;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Sets the clip ratio, then shows the picture, read at no more than twice the screen's width.
 */
class LoadImageTask implements Runnable {
    private final ClipImageLayout layout;
    private final float clipRate;
    private final String path;

    LoadImageTask(ClipImageLayout layout, float clipRate, String path) {
        this.layout = layout;
        this.clipRate = clipRate;
        this.path = path;
    }

    @Override
    public void run() {
        layout.scale = clipRate;
        layout.updateBorder();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int maxWidth = layout.getResources().getDisplayMetrics().widthPixels * 2;
        options.inSampleSize = 1;
        // Doubles the sample size until the width fits. With a 1080 px screen (max 2160), a 5000
        // px picture goes 5000, 2500, then 1250, and is decoded at size 4. An unreadable file
        // gives width -1, so the loop ends and nothing is shown.
        while (options.outWidth / options.inSampleSize > maxWidth) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap != null) {
            layout.zoomImageView.setImageBitmap(bitmap);
        }
    }
}
