/*
 * Operations of a face-frame overlay: mode, title, hint, color, alpha, and reading or setting the
 * face rectangle.
 */
package com.webank.facelight.ui.fragment;

import android.graphics.Rect;
import android.graphics.RectF;

public interface FaceOverlayView {

    void setMode(int mode);

    void setTitle(String title);

    void setHint(String hint);

    RectF getFaceRect();

    void setColor(int color);

    void setAlpha(int alpha);

    void setFaceRect(RectF rect);

    RectF toRectF(Rect r);

}
