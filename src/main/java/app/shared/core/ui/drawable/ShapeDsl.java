/*
 * Each static factory yields a shape with one part set, and append copies the other shape's set
 * parts onto this one. bind then turns the result into a new GradientDrawable and sets it as the
 * view's background. A part counts as set when color or radius is non-null or outlineWidth is
 * above zero, so unset parts keep the drawable's defaults. For example, clr(red).append(radius(8))
 * binds a red fill with 8 px corners.
 */
package app.shared.core.ui.drawable;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * A shape background built from parts: a fill colour, a corner radius and an outline standing for
 * the shadow; bind sets it on a view.
 */
public final class ShapeDsl {
    private Integer color;
    private Float radius;
    private int outlineWidth;
    private int outlineColor;

    public static ShapeDsl clr(int color) {
        ShapeDsl shape = new ShapeDsl();
        shape.color = color;
        return shape;
    }

    public static ShapeDsl radius(int radius) {
        ShapeDsl shape = new ShapeDsl();
        shape.radius = (float) radius;
        return shape;
    }

    public static ShapeDsl shadow(int width, int color) {
        ShapeDsl shape = new ShapeDsl();
        shape.outlineWidth = width;
        shape.outlineColor = color;
        return shape;
    }

    /** This shape with the other's parts added. */
    public ShapeDsl append(ShapeDsl other) {
        // A later part overrides an earlier one, and append changes and returns this shape rather
        // than a copy.
        if (other.color != null) color = other.color;
        if (other.radius != null) radius = other.radius;
        if (other.outlineWidth > 0) {
            outlineWidth = other.outlineWidth;
            outlineColor = other.outlineColor;
        }
        return this;
    }

    public static void bind(View view, ShapeDsl shape) {
        GradientDrawable drawable = new GradientDrawable();
        if (shape.color != null) drawable.setColor(shape.color);
        if (shape.radius != null) drawable.setCornerRadius(shape.radius);
        if (shape.outlineWidth > 0) drawable.setStroke(shape.outlineWidth, shape.outlineColor);
        view.setBackground(drawable);
    }
}
