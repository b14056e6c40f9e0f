/*
 * Shows an image through a Matrix and keeps it covering the inner rectangle left by the border
 * paddings. Every change (new bitmap, new padding, new size, drag or pinch) first moves or scales
 * the matrix, then runs keepCovered to scale up and shift back any uncovered edge. fit resets and
 * centres the picture on the first layout and on each new bitmap or padding. clip renders the view
 * and cuts that rectangle out.
 */
package com.talvavia.libphoto.clip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * The picture to crop: it always covers the clip rectangle, and can be dragged and pinched.
 */
public class ClipZoomImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener {
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    /**
     * Distance from each side of the view to the clip rectangle; the rectangle is centred because
     * the same padding is used on both sides.
     */
    private int horizontalPadding;
    private int verticalPadding;
    private float lastX;
    private float lastY;

    public ClipZoomImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, this);
    }

    public void setBorderPadding(int horizontalPadding, int verticalPadding) {
        this.horizontalPadding = horizontalPadding;
        this.verticalPadding = verticalPadding;
        fit();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    /** Centres the picture at the least scale that covers the clip rectangle. */
    private void fit() {
        Drawable drawable = getDrawable();
        // Before the first layout the size is 0, which would make the ratios in keepCovered
        // meaningless; onSizeChanged calls fit again once the size is known.
        if (drawable == null || getWidth() == 0) {
            return;
        }
        matrix.reset();
        keepCovered(drawable);
        RectF rect = mapped(drawable);
        // Centring after covering keeps the coverage, since the clip rectangle is centred in the
        // view.
        matrix.postTranslate(getWidth() / 2f - rect.centerX(), getHeight() / 2f - rect.centerY());
        setImageMatrix(matrix);
    }

    private RectF mapped(Drawable drawable) {
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(rect);
        return rect;
    }

    /** Grows the picture until it covers the clip rectangle, then moves it over any gap. */
    private void keepCovered(Drawable drawable) {
        float left = horizontalPadding;
        float top = verticalPadding;
        float right = getWidth() - horizontalPadding;
        float bottom = getHeight() - verticalPadding;
        RectF rect = mapped(drawable);
        // The larger ratio makes both sides cover: a 300x200 picture in a 600x600 rectangle gives
        // max(2, 3) = 3 and becomes 900x600.
        float grow = Math.max((right - left) / rect.width(), (bottom - top) / rect.height());
        // Only ever grows: a picture already larger keeps its scale, and a pinch below covering
        // size is scaled back up.
        if (grow > 1) {
            matrix.postScale(grow, grow, rect.centerX(), rect.centerY());
            rect = mapped(drawable);
        }
        // Edges inside the rectangle are pulled to its border; while the picture covers it, at
        // most one side per axis can be inside.
        float dx = rect.left > left ? left - rect.left : rect.right < right ? right - rect.right : 0;
        float dy = rect.top > top ? top - rect.top : rect.bottom < bottom ? bottom - rect.bottom : 0;
        matrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        Drawable drawable = getDrawable();
        if (drawable == null || scaleDetector.isInProgress() || event.getPointerCount() > 1) {
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            keepCovered(drawable);
            setImageMatrix(matrix);
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
            keepCovered(drawable);
            setImageMatrix(matrix);
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    /** The part of the picture inside the clip rectangle. */
    public Bitmap clip() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        // Crops the padding off the full render; this needs a laid-out view, since a zero-sized
        // bitmap can't be created.
        return Bitmap.createBitmap(bitmap, horizontalPadding, verticalPadding,
                getWidth() - 2 * horizontalPadding, getHeight() - 2 * verticalPadding);
    }
}
