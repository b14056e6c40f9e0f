/*
 * Inflates the basic-info edit layout, then looks up its title bar, its ProfileEditCellView cells
 * and the action view once and keeps them in public final fields. Only inflate builds an instance,
 * and getRoot returns the inflated root for the screen to attach.
 */
package lib.core.app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;

import com.talvavia.ivy.R;
import com.talvavia.ivy.mine.profile.edit.view.ProfileEditCellView;
import com.talvavia.ivy.mine.profile.edit.view.TitleBar;

/** View binding of layout activity_profile_edit_basic_info. */
public final class ActivityProfileEditBasicInfoBinding {
    private final View root;
    public final TitleBar titleBar;
    public final ProfileEditCellView avatarCell;
    public final ProfileEditCellView genderCell;
    public final ProfileEditCellView userNameCell;
    public final ProfileEditCellView heightCell;
    public final ProfileEditCellView nicknameCell;
    public final ProfileEditCellView hometownCell;
    public final ProfileEditCellView educationCell;
    public final ProfileEditCellView locationCell;
    public final ProfileEditCellView constellationCell;
    public final ProfileEditCellView birthdayCell;
    public final ProfileEditCellView jobCell;
    public final ProfileEditCellView aboutMeCell;
    public final ProfileEditCellView signatureCell;
    public final ProfileEditCellView hobbyCell;
    public final View actionView;

    /**
     * findViewById searches the whole inflated tree: an id missing from the layout leaves its
     * field null, and a view of a type other than the field's throws ClassCastException here.
     */
    private ActivityProfileEditBasicInfoBinding(View root) {
        this.root = root;
        titleBar = root.findViewById(R.id.title_bar);
        avatarCell = root.findViewById(R.id.avatar_cell);
        genderCell = root.findViewById(R.id.gender_cell);
        userNameCell = root.findViewById(R.id.user_name_cell);
        heightCell = root.findViewById(R.id.height_cell);
        nicknameCell = root.findViewById(R.id.nickname_cell);
        hometownCell = root.findViewById(R.id.hometown_cell);
        educationCell = root.findViewById(R.id.education_cell);
        locationCell = root.findViewById(R.id.location_cell);
        constellationCell = root.findViewById(R.id.constellation_cell);
        birthdayCell = root.findViewById(R.id.birthday_cell);
        jobCell = root.findViewById(R.id.job_cell);
        aboutMeCell = root.findViewById(R.id.about_me_cell);
        signatureCell = root.findViewById(R.id.signature_cell);
        hobbyCell = root.findViewById(R.id.hobby_cell);
        actionView = root.findViewById(R.id.action_view);
    }

    /**
     * Inflated with a null parent and attachToRoot false, so the XML root's layout_ attributes
     * have no parent to apply to and are dropped; the caller attaches the root, for example with
     * setContentView(getRoot()).
     */
    public static ActivityProfileEditBasicInfoBinding inflate(LayoutInflater inflater) {
        return new ActivityProfileEditBasicInfoBinding(inflater.inflate(R.layout.activity_profile_edit_basic_info, null, false));
    }

    /**
     * Always the view made by inflate; each inflate call makes a new tree.
     */
    public View getRoot() {
        return root;
    }
}
