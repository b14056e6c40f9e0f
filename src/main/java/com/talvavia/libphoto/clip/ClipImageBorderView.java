/*
 * Draws the crop overlay: four translucent dark rectangles mask everything outside a clip window,
 * then a white stroke outlines the window. The window's inset comes from horizontal and vertical
 * paddings. Until setBorderPadding is called the view stays centered, and onDraw derives the
 * vertical padding from the horizontal one on each frame, giving a vertically centered square
 * window.
 */
package com.talvavia.libphoto.clip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class ClipImageBorderView extends View {

    private int verticalPadding;
    private int horizontalPadding;
    private int clipSize;

    /**
     * Only setBorderPadding clears this flag; setHorizontalPadding leaves centering on.
     */
    private boolean centered = true;

    /**
     * 边框的颜色，默认为白色
     */
    private int borderColor = Color.parseColor("#FFFFFF");
    /**
     * 边框的宽度 单位dp
     */
    private int strokeWidth = 1;
    /**
     * 画笔
     */
    private Paint paint;

    public ClipImageBorderView(Context context) {
        this(context, null);
    }

    public void setBorderPadding(int horizontalPadding, int verticalPadding){
        this.horizontalPadding = horizontalPadding;
        this.verticalPadding = verticalPadding;
        centered = false;
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }

    public ClipImageBorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipImageBorderView(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);

        // The 1 dp default is converted to pixels once here, e.g. 3 px on a density-3 screen.
        strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                strokeWidth, getResources().getDisplayMetrics());

        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        clipSize = getWidth() - horizontalPadding * 2;

        if(centered) {
            // Example: width 1080 with horizontal padding 60 gives clipSize 960, and with height
            // 1920 the vertical padding is (1920 - 960) / 2 = 480.
            verticalPadding = (getHeight() - clipSize) / 2;
        }

        // draw left
        paint.setColor(Color.parseColor("#77000000"));
        paint.setStyle(Paint.Style.FILL);
        // Left and right strips span the full height, while top and bottom strips span only the
        // gap between them, so no pixel is painted twice and the mask's alpha stays even.
        canvas.drawRect(0, 0, horizontalPadding, getHeight(), paint);

        // draw right
        canvas.drawRect(getWidth() - horizontalPadding, 0, getWidth(), getHeight(), paint);

        // draw top
        canvas.drawRect(horizontalPadding, 0, getWidth() - horizontalPadding, verticalPadding, paint);

        // draw bottom
        canvas.drawRect(horizontalPadding, getHeight() - verticalPadding, getWidth() - horizontalPadding ,
                getHeight(), paint);

        paint.setColor(borderColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);

        canvas.drawRect(
                horizontalPadding, verticalPadding, getWidth() - horizontalPadding,
                getHeight() - verticalPadding, paint);
    }
}
