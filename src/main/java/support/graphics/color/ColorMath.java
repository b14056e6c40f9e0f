package support.graphics.color;

import androidx.core.graphics.ColorUtils;

public final class ColorMath {
    private ColorMath() {
    }

    /** Relative luminance of an sRGB colour, from 0 (black) to 1 (white). */
    public static double luminance(int color) {
        // ColorUtils reads only the red, green and blue channels, so alpha does not change the
        // result.
        return ColorUtils.calculateLuminance(color);
    }
}
