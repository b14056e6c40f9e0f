/*
 * ImageView that clips its drawing to a rectangle with four separately sized rounded corners.
 * onDraw builds a closed path clockwise from the top-left and adds an arc through addCornerArc for
 * each corner with a positive radius. It then clips the canvas to the path and lets ImageView
 * draw.
 */
package com.talvavia.ivy.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import common.core.app.StyleableAttrs;

/**
 * 带圆角图片，可以设置左上，左下,右上,右下角的半径大小
 */
public class RoundCornerImageView extends ImageView {
    //设置幅圆的半径 默认为0
    public int topLeftRadius = 0;

    public int bottomLeftRadius = 0;

    public int topRightRadius = 0;

    /**
     * Radii are in pixels. Changing these public fields does not by itself redraw the view.
     */
    public int bottomRightRadius = 0;

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //获取自定义参数
        readAttributes(context, attrs, 0, 0);
    }


    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        //获取自定义参数
        readAttributes(context, attrs, defStyle, 0);
    }


    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        //从配置文件里读取圆角
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.RoundCornerImageView, defStyleAttr, defStyleRes);

        // Attribute indexes run bottom-left, top-left, bottom-right, top-right. A missing
        // attribute gives 0, which is a square corner.
        bottomLeftRadius = typedArray.getDimensionPixelSize(0, 0);
        topLeftRadius = typedArray.getDimensionPixelSize(1, 0);
        bottomRightRadius = typedArray.getDimensionPixelSize(2, 0);
        topRightRadius = typedArray.getDimensionPixelSize(3, 0);

        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();

        int width = getWidth();
        int height = getHeight();

        // When the two radii along any edge add up to more than that edge, the image is drawn
        // without clipping; for example, radii of 60 and 50 on a 100 px tall view.
        if (height < topLeftRadius + bottomLeftRadius || height < topRightRadius + bottomRightRadius || width < topLeftRadius + topRightRadius || width < bottomLeftRadius + bottomRightRadius) {
            super.onDraw(canvas);
            return;
        }

        Point pointA = new Point();
        if (topLeftRadius > 0) {
            pointA = new Point(0, topLeftRadius);
            path.moveTo(pointA.x, pointA.y);
            addCornerArc(path, 0, 0, topLeftRadius, 180, 90);
        } else {
            pointA = new Point(0, 0);
            path.moveTo(pointA.x, pointA.y);
        }
        if (topRightRadius > 0) {
            path.lineTo(width - topRightRadius, 0);
            // With width 200 and radius 20, the arc's square spans x 160 to 200 and y 0 to 40.
            // Sweeping 90 degrees from 270 ends at (200, 20), where the right edge line begins.
            addCornerArc(path, width - topRightRadius * 2, 0, topRightRadius, 270, 90);
        } else {
            path.lineTo(width, 0);
        }
        if (bottomRightRadius > 0) {
            path.lineTo(width, height - bottomRightRadius);
            addCornerArc(path, width - bottomRightRadius * 2, height - bottomRightRadius * 2, bottomRightRadius, 0, 90);
        } else {
            path.lineTo(width, height);
        }
        if (bottomLeftRadius > 0) {
            path.lineTo(bottomLeftRadius, height);
            addCornerArc(path, 0, height - bottomLeftRadius * 2, bottomLeftRadius, 90, 90);
        } else {
            path.lineTo(0, height);
        }

        // Returns to the start point, which is (0, topLeftRadius) when the top-left corner is
        // rounded.
        path.lineTo(pointA.x, pointA.y);

        path.close();

        // 裁剪失败时忽略，照常绘制
        try {
            // If clipping throws, the throwable is ignored and the image is drawn unclipped.
            canvas.clipPath(path);
        } catch (Throwable t){

        }

        super.onDraw(canvas);
    }

    private void addCornerArc(Path path, int startX, int startY, int radius, int startAngle, int sweepAngle) {
        // Angles are in degrees, clockwise from the positive x axis. The square has side 2 ×
        // radius and its top-left corner at (startX, startY).
        path.arcTo(new RectF(startX, startY, startX + radius * 2, startY + radius * 2), startAngle, sweepAngle);
    }
}
