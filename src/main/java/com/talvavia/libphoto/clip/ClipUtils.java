/*
 * Two helpers for the crop screen. One looks up the status bar height from the system dimension
 * resource, giving 0 when it isn't found. The other saves a bitmap as JPEG at quality 90 and
 * swallows write errors, so the caller gets no sign of them.
 */
package com.talvavia.libphoto.clip;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

final class ClipUtils {
    private ClipUtils() {
    }

    static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    static void saveBitmap(Bitmap bitmap, File file) {
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException ignored) {
        }
    }
}
