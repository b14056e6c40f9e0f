/*
 * Builds the crop screen's result, which PhotoPicker.handleResult reads from the "path" extra
 * under the crop request code. Clipping needs both a loaded picture and a laid-out view; otherwise
 * the untouched source path is returned.
 */
package com.talvavia.libphoto.clip;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

/**
 * Hands the part inside the clip rectangle back as a file path in the "path" extra; the picture
 * as it was when nothing can be clipped yet.
 */
class UseClickListener implements View.OnClickListener {
    private final ClipActivity activity;
    private final String imagePath;

    UseClickListener(ClipActivity activity, String imagePath) {
        this.activity = activity;
        this.imagePath = imagePath;
    }

    @Override
    public void onClick(View v) {
        String path = imagePath;
        if (activity.clipLayout.zoomImageView.getDrawable() != null && activity.clipLayout.getWidth() > 0) {
            Bitmap bitmap = activity.clipLayout.getClippedBitmap();
            // The cropped bitmap is written by the activity's saveTempImage, and the path it
            // returns becomes the result.
            path = activity.saveTempImage(bitmap);
        }
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("path", path));
        activity.finish();
    }
}
