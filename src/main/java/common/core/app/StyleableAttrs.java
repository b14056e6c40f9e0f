/*
 * Holds attribute id arrays for the custom views. A view reading a TypedArray from one of these
 * arrays finds each attribute at its position here, so reordering an array changes which value
 * each index yields.
 */
package common.core.app;

import com.talvavia.ivy.R;

/**
 * The attribute sets of the app's own views, as declared in res/values/attrs.xml.
 */
public final class StyleableAttrs {
    public static final int[] CircleImageView = R.styleable.CircleImageView;
    /** title, icon, subTitle, in the order CellView reads them (R.styleable sorts by id). */
    public static final int[] CellView = {R.attr.title, R.attr.icon, R.attr.subTitle};
    /** The corner radii in the order RoundCornerImageView reads them. */
    public static final int[] RoundCornerImageView = {R.attr.left_bottom_radius, R.attr.left_top_radius,
            R.attr.right_bottom_radius, R.attr.right_top_radius};

    private StyleableAttrs() {
    }
}
