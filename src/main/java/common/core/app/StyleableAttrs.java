package common.core.app;

import com.talvavia.ivy.R;

/**
 * The attribute sets of the app's own views, as declared in res/values/attrs.xml.
 */
public final class StyleableAttrs {
    public static final int[] CircleImageView = R.styleable.CircleImageView;
    /** title, icon, subTitle, in the order CellView reads them (R.styleable sorts by id). */
    public static final int[] CellView = {R.attr.title, R.attr.icon, R.attr.subTitle};

    private StyleableAttrs() {
    }
}
