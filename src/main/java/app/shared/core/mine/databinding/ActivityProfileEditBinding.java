/*
 * Inflates the profile edit layout once and looks up by id its title bar, scroll view, save
 * button, tip text, bottom bar and seven item rows. The views are held as final fields, and
 * callers get the root through getRoot and attach it themselves.
 */
package app.shared.core.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talvavia.ivy.R;
import com.talvavia.ivy.mine.profile.edit.view.ObservableScrollView;
import com.talvavia.ivy.mine.profile.edit.view.ProfileEditBasicInfoItem;
import com.talvavia.ivy.mine.profile.edit.view.ProfileEditItemView;
import com.talvavia.ivy.mine.profile.edit.view.TitleBar;

/** View binding of layout activity_profile_edit. */
public final class ActivityProfileEditBinding {
    /**
     * The inflated root, not attached to any parent.
     */
    private final View root;
    public final TitleBar titleBar;
    public final ObservableScrollView scrollView;
    public final TextView saveButton;
    public final TextView tipView;
    public final ProfileEditBasicInfoItem bottomBar;
    public final ProfileEditItemView photoWallItem;
    public final ProfileEditItemView birthdayItem;
    public final ProfileEditItemView cityItem;
    public final ProfileEditItemView genderItem;
    public final ProfileEditItemView emailItem;
    public final ProfileEditItemView authItem;
    public final ProfileEditItemView verifyItem;

    /**
     * Private, so a binding can only be made through inflate, which keeps the root and all the
     * views it looks up from one tree.
     */
    private ActivityProfileEditBinding(View root) {
        this.root = root;
        // Each lookup gives null when the id is missing from the layout, and Java keeps that null
        // until the field is used.
        titleBar = root.findViewById(R.id.title_bar);
        scrollView = root.findViewById(R.id.scroll_view);
        saveButton = root.findViewById(R.id.save_button);
        tipView = root.findViewById(R.id.tip_view);
        bottomBar = root.findViewById(R.id.bottom_bar);
        photoWallItem = root.findViewById(R.id.photo_wall_item);
        birthdayItem = root.findViewById(R.id.birthday_item);
        cityItem = root.findViewById(R.id.city_item);
        genderItem = root.findViewById(R.id.gender_item);
        emailItem = root.findViewById(R.id.email_item);
        authItem = root.findViewById(R.id.auth_item);
        verifyItem = root.findViewById(R.id.verify_item);
    }

    public static ActivityProfileEditBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and attachToRoot false, so the root's layout params from the XML
        // are dropped until the caller adds the view.
        return new ActivityProfileEditBinding(inflater.inflate(R.layout.activity_profile_edit, null, false));
    }

    public View getRoot() {
        return root;
    }
}
