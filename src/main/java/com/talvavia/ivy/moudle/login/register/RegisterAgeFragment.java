/*
 * Age step of registration: shows the stored age, if there is one, and passes clicks on the age
 * text and the confirm button to their own listeners. setAge is the one place that shows an age,
 * and it restyles the text whenever a value is shown.
 */
package com.talvavia.ivy.moudle.login.register;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import lib.app.core.UserManager;
import lib.app.core.util.view.ViewAutoTracker;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.talvavia.ivy.R;
import com.talvavia.ivy.base.BaseFragment;

public class RegisterAgeFragment extends BaseFragment {

    TextView ageTextView;
    private Button confirmButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.register_age_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ageTextView = view.findViewById(R.id.choose_age);
        confirmButton = view.findViewById(R.id.confirm_btn);
        // Swallow clicks so they don't reach the fragment underneath
        view.findViewById(R.id.root).setOnClickListener(v -> VdsAgent.lambdaOnClick(v));
        // Must come after ageTextView is found, since setAge writes to it.
        showCurrentAge();
        ViewAutoTracker.track(confirmButton);
        ageTextView.setOnClickListener(new AgeClickListener(this));
        confirmButton.setOnClickListener(new AgeConfirmListener(this));
    }

    @Override
    protected boolean needsSlideAnimation() {
        return true;
    }

    private void showCurrentAge() {
        setAge(UserManager.getInstance().getUserInfo().getAge());
    }

    final void setAge(int age) {
        // Zero counts as no age, so the view keeps whatever the layout gave it; any other value,
        // say 18, is shown as "18" in the dark colour at the qb_px_20 size.
        if (age == 0) {
            return;
        }
        ageTextView.setText(String.valueOf(age));
        ageTextView.setTextColor(getResources().getColor(R.color.text_333333));
        // The size is read in pixels and set with COMPLEX_UNIT_PX, so it is not scaled a second
        // time.
        ageTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_20));
    }
}
