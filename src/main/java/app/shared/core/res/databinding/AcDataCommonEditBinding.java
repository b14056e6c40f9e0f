/*
 * Inflates the common edit layout and looks up by id, once, its title bar, tips area and text,
 * content container, input, counter and touch area. The fields are final, and the root comes back
 * through getRoot.
 */
package app.shared.core.res.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvavia.ivy.R;
import com.talvavia.ivy.mine.profile.edit.view.TitleBar;

/** View binding of layout ac_data_common_edit. */
public final class AcDataCommonEditBinding {
    private final View root;
    public final TitleBar titleBar;
    public final LinearLayout tipsLayout;
    public final TextView tipsTv;
    public final LinearLayout contentLl;
    public final EditText contentEt;
    public final TextView countTv;
    public final View touchArea;

    /**
     * Private, so a binding can only be made through inflate, and all the views come from one
     * inflated tree.
     */
    private AcDataCommonEditBinding(View root) {
        this.root = root;
        titleBar = root.findViewById(R.id.title_bar);
        tipsLayout = root.findViewById(R.id.tips_layout);
        tipsTv = root.findViewById(R.id.tips_tv);
        contentLl = root.findViewById(R.id.content_ll);
        contentEt = root.findViewById(R.id.content_et);
        countTv = root.findViewById(R.id.count_tv);
        // A missing id leaves its field null, which only shows up when that field is used.
        touchArea = root.findViewById(R.id.touch_area);
    }

    public static AcDataCommonEditBinding inflate(LayoutInflater inflater) {
        // No parent is given, so the root's layout params from the XML are not applied until the
        // caller attaches the view.
        return new AcDataCommonEditBinding(inflater.inflate(R.layout.ac_data_common_edit, null, false));
    }

    public View getRoot() {
        return root;
    }
}
