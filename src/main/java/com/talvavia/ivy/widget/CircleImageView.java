package com.talvavia.ivy.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import common.core.app.StyleableAttrs;

import com.talvavia.ivy.R;

/**
 * 圆型ImageView（支持设置边框）
 * <p>
 * 支持从XML进行配置，比如边框样式等
 */
public class CircleImageView extends AppCompatImageView {

    /**
     * CENTER_CROP is the only scale type; setScaleType rejects any other value.
     */
    private static final ImageView.ScaleType DEFAULT_SCALE_TYPE = ImageView.ScaleType.CENTER_CROP;
    /**
     * Keeps alpha when a non-bitmap drawable is rendered into a bitmap.
     */
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    private final RectF imageRect = new RectF();
    private final RectF borderRect = new RectF();

    private final Matrix shaderMatrix = new Matrix();
    private final Paint imagePaint = new Paint();
    private final Paint borderPaint = new Paint();
    private final Paint fillPaint = new Paint();

    private int borderColor = Color.BLACK;
    private int borderWidth = 0;
    private float borderPercent = 0f;
    private int fillColor = 0;

    private Bitmap bitmap;
    private BitmapShader shader;
    private int bitmapWidth;
    private int bitmapHeight;

    private float circleRadius;
    private float borderRadius;

    private ColorFilter colorFilter;

    /**
     * isReady and the paints are unset while the superclass constructor runs, because field
     * initializers have not run yet. A setupShader call from there (for example, an image set from
     * XML) only records pendingSetup.
     */
    private boolean isReady;
    private boolean pendingSetup;
    private boolean disableCircularTransform;
    private boolean borderOverlay;

    public CircleImageView(Context context) {
        super(context);

        initView();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.CircleImageView, defStyleAttr, 0);

        borderPercent = typedArray.getFloat(R.styleable.CircleImageView_border_percent, 0f);
        borderWidth = typedArray.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
        borderColor = typedArray.getColor(R.styleable.CircleImageView_border_color, Color.BLACK);
        borderOverlay = typedArray.getBoolean(R.styleable.CircleImageView_border_overlay, false);
        fillColor = typedArray.getColor(R.styleable.CircleImageView_fill_color, 0);

        typedArray.recycle();

        initView();
    }

    private void updateColorFilter() {
        // imagePaint is null if this is reached from the superclass constructor.
        if (imagePaint != null) {
            imagePaint.setColorFilter(colorFilter);
        }
    }

    /**
     * Largest centered square inside the padding. For example, 100x60 content gives a 60x60 square
     * starting 20 px from the left.
     */
    private RectF getCenteredSquare() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();

        int dimension = Math.min(width, height);
        float left = getPaddingLeft() + (width - dimension) / 2f;
        float top = getPaddingTop() + (height - dimension) / 2f;

        return new RectF(left, top, left + dimension, top + dimension);
    }

    private void initView() {
        // Calls super directly, because the override below never forwards to it.
        super.setScaleType(DEFAULT_SCALE_TYPE);

        isReady = true;

        // Replays a setup that was requested before the view was ready.
        if (pendingSetup) {
            setupShader();
            pendingSetup = false;
        }
    }

    private void updateBitmap() {
        if (disableCircularTransform) {
            // With the circular transform disabled, bitmap stays null and onDraw falls back to the
            // plain ImageView drawing.
            bitmap = null;
        } else {
            bitmap = drawableToBitmap(getDrawable());
        }

        setupShader();
    }

    private void setupShader() {
        if (!isReady) {
            pendingSetup = true;
            return;
        }

        // The view has no size yet; onSizeChanged calls setupShader again once it has one.
        if (getWidth() == 0 && getHeight() == 0) {
            return;
        }

        // Invalidate anyway so that a previously drawn circle is cleared.
        if (bitmap == null) {
            invalidate();
            return;
        }

        // A positive borderPercent overrides borderWidth and overwrites the field. For example,
        // 0.05 at width 200 gives a 10 px border.
        if (Float.compare(borderPercent, 0) > 0) {
            borderWidth = (int) (borderPercent * getWidth());
        }

        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        imagePaint.setAntiAlias(true);
        imagePaint.setShader(shader);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(fillColor);

        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();

        borderRect.set(getCenteredSquare());
        // The stroke is centered on the radius, so half the width is subtracted on each side. A
        // 100 px square with a 10 px border gives radius 45, and the stroke covers 40 to 50.
        borderRadius = Math.min((borderRect.height() - borderWidth) / 2.0f, (borderRect.width() - borderWidth) / 2.0f);

        imageRect.set(borderRect);
        if (!borderOverlay && borderWidth > 0) {
            // Insets by one pixel less than the border, so the image overlaps the border by 1 px
            // and no gap shows. With 100 px and a 10 px border, the image square is 82 with radius
            // 41.
            imageRect.inset(borderWidth - 1.0f, borderWidth - 1.0f);
        }
        circleRadius = Math.min(imageRect.height() / 2.0f, imageRect.width() / 2.0f);

        updateColorFilter();
        updateShaderMatrix();
        invalidate();
    }

    private void updateShaderMatrix() {
        float scale;
        float dx = 0;
        float dy = 0;

        shaderMatrix.set(null);

        // Compares aspect ratios by cross-multiplying instead of dividing. A 200x100 bitmap in an
        // 80x80 rect scales by 0.8 to height, so its 160 px width gets dx -40 and both sides are
        // cropped.
        if (bitmapWidth * imageRect.height() > imageRect.width() * bitmapHeight) {
            scale = imageRect.height() / (float) bitmapHeight;
            dx = (imageRect.width() - bitmapWidth * scale) * 0.5f;
        } else {
            scale = imageRect.width() / (float) bitmapWidth;
            dy = (imageRect.height() - bitmapHeight * scale) * 0.5f;
        }

        shaderMatrix.setScale(scale, scale);
        // Offsets are rounded to whole pixels before the rect origin is added.
        shaderMatrix.postTranslate((int) (dx + 0.5f) + imageRect.left, (int) (dy + 0.5f) + imageRect.top);
        shader.setLocalMatrix(shaderMatrix);
    }

    /**
     * Return the color drawn behind the circle-shaped drawable.
     *
     * @return The color drawn behind the drawable
     */
    @Deprecated
    public int getFillColor() {
        return fillColor;
    }

    /**
     * Set a color to be drawn behind the circle-shaped drawable. Note that
     * this has no effect if the drawable is opaque or no drawable is set.
     *
     * @param fillColor The color to be drawn behind the drawable
     */
    @Deprecated
    public void setFillColor(int fillColor) {
        if (fillColor == this.fillColor) {
            return;
        }

        this.fillColor = fillColor;
        // Only the paint changes here; the geometry is unaffected, so no setup is needed.
        fillPaint.setColor(fillColor);
        invalidate();
    }

    /**
     * Set a color to be drawn behind the circle-shaped drawable. Note that
     * this has no effect if the drawable is opaque or no drawable is set.
     *
     * @param fillColorRes The color resource to be resolved to a color and
     *                     drawn behind the drawable
     */
    @Deprecated
    public void setFillColorResource(int fillColorRes) {
        setFillColor(getContext().getResources().getColor(fillColorRes));
    }

    /**
     * 返回边框颜色
     *
     * @return The color of the border.
     */
    public int getBorderColor() {
        return borderColor;
    }

    /**
     * Set the color of the border surrounding the circle-shaped drawable.
     *
     * @param borderColor The new color.
     */
    public void setBorderColor(int borderColor) {
        if (borderColor == this.borderColor) {
            return;
        }

        this.borderColor = borderColor;
        borderPaint.setColor(this.borderColor);
        invalidate();
    }

    /**
     * Set the color of the border surrounding the circle-shaped drawable.
     *
     * @param borderColorRes The color resource to be resolved to a color and
     *                       applied to the border.
     */
    @Deprecated
    public void setBorderColorResource(int borderColorRes) {
        setBorderColor(getContext().getResources().getColor(borderColorRes));
    }

    /**
     * 返回边框值
     *
     * @return The width in pixels of the border surrounding the circle-shaped
     * image.
     */
    public int getBorderWidth() {
        return borderWidth;
    }

    /**
     * 设置边框值
     *
     * @param borderWidth The new width in pixels of the border surrounding the
     *                    circle-shaped image.
     */
    public void setBorderWidth(int borderWidth) {
        if (borderWidth == this.borderWidth) {
            return;
        }

        // A width change alters both radii and the image inset, so the shader is rebuilt.
        this.borderWidth = borderWidth;
        setupShader();
    }

    public float getBorderPercent() {
        return borderPercent;
    }

    public void setBorderPercent(float borderPercent) {
        // Exact float comparison; any different value triggers a rebuild.
        if (this.borderPercent == borderPercent) {
            return;
        }

        this.borderPercent = borderPercent;
        setupShader();
    }

    /**
     * Controls whether the border's width is internal to the circle, or overlaying.
     * In other words, whether the circular drawable gets smaller to fit the border,
     * or the border gets hidden underneath the circular drawable.
     *
     * @param borderOverlay True if the border should overlay
     */
    public void setBorderOverlay(boolean borderOverlay) {
        if (borderOverlay == this.borderOverlay) {
            return;
        }

        this.borderOverlay = borderOverlay;
        setupShader();
    }

    /**
     * 返回色彩过滤
     */
    @Override
    public ColorFilter getColorFilter() {
        return colorFilter;
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        // Identity comparison, so an equal but distinct filter object is still applied.
        if (cf == colorFilter) {
            return;
        }

        colorFilter = cf;
        updateColorFilter();
        invalidate();
    }

    /**
     * Returns the ScaleType for the image.
     * <p>
     * For CircleImageView, the value is always {@code CENTER_CROP}.
     *
     * @return The ScaleType constant.
     */
    @Override
    public ScaleType getScaleType() {
        return DEFAULT_SCALE_TYPE;
    }

    /**
     * Controls the scale type of the image.
     * <p>
     * Only {@code CENTER_CROP} is supported; any other value throws an
     * {@link IllegalArgumentException}.
     *
     * @param scaleType Must be {@code CENTER_CROP}.
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
        // Never forwards to super; the scale type is fixed in initView.
        if (scaleType != DEFAULT_SCALE_TYPE) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }

    /**
     * AdjustViewBounds is not supported.
     *
     * @param adjustViewBounds An {@link IllegalArgumentException}
     *                         will be thrown if the value is
     *                         {@code true}.
     */
    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        if (adjustViewBounds) {
            throw new IllegalArgumentException("adjustViewBounds not supported.");
        }
    }

    /**
     * Control whether circular shape cropping should be applied or not.
     * <p>
     * When disabled, image will be not be cropped into a circular shape.
     *
     * @param disableCircularTransformation Whether cropping should be disabled
     */
    public void setDisableCircularTransformation(boolean disableCircularTransformation) {
        if (this.disableCircularTransform == disableCircularTransformation) {
            return;
        }

        this.disableCircularTransform = disableCircularTransformation;
        updateBitmap();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        // Every image setter converts the new drawable to a bitmap again and rebuilds the shader.
        updateBitmap();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateBitmap();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        updateBitmap();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        updateBitmap();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A size or padding change moves the centered square, so the radii and matrix are
        // recomputed.
        setupShader();
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        setupShader();
    }

    @Override
    public void setPaddingRelative(int start, int top, int end, int bottom) {
        super.setPaddingRelative(start, top, end, bottom);
        setupShader();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With the transform disabled, the normal ImageView drawing is used.
        if (disableCircularTransform) {
            super.onDraw(canvas);
            return;
        }

        if (bitmap == null) {
            return;
        }

        // The fill is drawn first, so it only shows through transparent parts of the image.
        if (fillColor != Color.TRANSPARENT) {
            canvas.drawCircle(imageRect.centerX(), imageRect.centerY(), circleRadius, fillPaint);
        }
        canvas.drawCircle(imageRect.centerX(), imageRect.centerY(), circleRadius, imagePaint);
        if (borderWidth > 0) {
            // The border is drawn last, so in overlay mode it covers the image edge.
            canvas.drawCircle(borderRect.centerX(), borderRect.centerY(), borderRadius, borderPaint);
        }
    }

    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }

        if (drawable instanceof BitmapDrawable) {
            // Returns the drawable's own bitmap rather than a copy.
            return ((BitmapDrawable) drawable).getBitmap();
        }

        try {
            Bitmap bitmap;

            if (drawable instanceof ColorDrawable) {
                // A ColorDrawable has no intrinsic size, so a 2x2 bitmap is used and scaled up by
                // the shader.
                bitmap = Bitmap.createBitmap(2, 2, BITMAP_CONFIG);
            } else {
                // A drawable without an intrinsic size makes createBitmap throw. The catch below
                // then returns null and nothing is drawn.
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
            }

            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
