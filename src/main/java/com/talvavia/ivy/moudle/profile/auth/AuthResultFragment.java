/*
 * Shows the result of verification: a status image plus the school name and degree from the stored
 * user. The views are bound in onViewCreated. refreshStatus runs in onStart, so the page re-reads
 * UserManager each time it becomes visible again. The re-auth link gets a listener that is given
 * this fragment.
 */
package com.talvavia.ivy.moudle.profile.auth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import lib.app.core.UserManager;

import com.talvavia.ivy.R;
import com.talvavia.ivy.base.BaseFragment;
import com.talvavia.ivy.model.Constant;

/*
 * auth result
 */
public class AuthResultFragment extends BaseFragment {
    private TextView schoolNameView;
    private TextView degreeView;
    private TextView reAuthView;
    private ImageView statusImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.auth_result_fragment, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs after onViewCreated, so the views used by refreshStatus are already bound
        // here.
        refreshStatus();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        schoolNameView = view.findViewById(R.id.school_name);
        degreeView = view.findViewById(R.id.degree_name);
        reAuthView = view.findViewById(R.id.re_auth);
        statusImage = view.findViewById(R.id.auth_status);

        reAuthView.setOnClickListener(new ReAuthClickListener(this));
    }

    private void refreshStatus() {
        if (UserManager.getInstance().getUserInfo() != null) {
            // Only cert_status 2 shows the passed image. Any other value, including 4, which also
            // opens this page, shows the auditing image.
            if (UserManager.getInstance().getUserInfo().getCert_status() == 2)
                statusImage.setImageResource(R.drawable.cert_passed);
            else
                statusImage.setImageResource(R.drawable.cert_auditing);
        }

        if (UserManager.getInstance().getSchoolInfo() != null) {
            schoolNameView.setText(UserManager.getInstance().getSchoolInfo().getSchool());
            // The degree text comes from looking up the school info's education value in
            // Constant.EDUCATION_LEVEL.
            degreeView.setText(Constant.EDUCATION_LEVEL.get(UserManager.getInstance().getSchoolInfo().getEducation()));
        }
    }

    @Override
    protected String getPageTitle() {
        return "身份认证";
    }
}
