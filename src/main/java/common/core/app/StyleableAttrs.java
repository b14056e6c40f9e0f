package common.core.app;

import com.talvavia.ivy.R;

/**
 * The attribute sets of the app's own views, as declared in res/values/attrs.xml.
 */
public final class StyleableAttrs {
    public static final int[] CircleImageView = R.styleable.CircleImageView;
    /** title, icon, subTitle. */
    public static final int[] CellView = R.styleable.CellView;

    private StyleableAttrs() {
    }
}
