/*
 * Wraps an already inflated basic-info item view and looks up its title bar, name, gender,
 * age-and-height label, tag row and choice row once, at bind.
 */
package app.client.core.res.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvavia.ivy.R;
import com.talvavia.ivy.mine.profile.edit.view.TitleBar;
import com.talvavia.ivy.user.view.UserDetailLabelView;

/** View binding of layout item_profile_edit_basic_info_view. */
public final class ItemProfileEditBasicInfoViewBinding {
    private final View root;
    public final TitleBar titleBar;
    public final TextView nicknameTv;
    public final ImageView genderIv;
    public final UserDetailLabelView ageAndHeight;
    public final LinearLayout tagLayout;
    public final View chooseDivider;
    public final LinearLayout chooseLayout;

    /**
     * Plain Java lookups: an id missing from the layout leaves its field null, and a view of
     * another type throws ClassCastException here.
     */
    private ItemProfileEditBasicInfoViewBinding(View root) {
        this.root = root;
        titleBar = root.findViewById(R.id.title_bar);
        nicknameTv = root.findViewById(R.id.nickname_tv);
        genderIv = root.findViewById(R.id.gender_iv);
        ageAndHeight = root.findViewById(R.id.age_and_height);
        tagLayout = root.findViewById(R.id.tag_layout);
        chooseDivider = root.findViewById(R.id.choose_divider);
        chooseLayout = root.findViewById(R.id.choose_layout);
    }

    /**
     * Each call builds a new binding and repeats the lookups, so callers keep the one they get.
     */
    public static ItemProfileEditBasicInfoViewBinding bind(View root) {
        return new ItemProfileEditBasicInfoViewBinding(root);
    }

    public View getRoot() {
        return root;
    }
}
