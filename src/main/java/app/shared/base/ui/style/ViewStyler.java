package app.shared.base.ui.style;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

/** Backgrounds for views: rounded corners filled with a colour. */
public final class ViewStyler {
    private ViewStyler() {
    }

    /** A shape with the corner radius in pixels. */
    public static Style corner(int radius) {
        Style style = new Style();
        style.drawable.setCornerRadius(radius);
        return style;
    }

    public static int colorOf(int color) {
        return color;
    }

    public static void setBackground(View view, Style style) {
        view.setBackground(style.drawable);
    }

    public static final class Style {
        final GradientDrawable drawable = new GradientDrawable();

        public Style fill(int color) {
            drawable.setColor(color);
            return this;
        }
    }
}
