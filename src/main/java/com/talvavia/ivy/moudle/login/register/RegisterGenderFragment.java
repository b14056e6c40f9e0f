/*
 * Gender step of registration. It shows the stored gender, and on a choice it updates the views at
 * once and sends the new gender to the server, with GenderSelectCallback getting the reply and the
 * chosen value. Both options are drawn by one method, so one is highlighted and the other dimmed
 * together.
 */
package com.talvavia.ivy.moudle.login.register;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import lib.app.core.UserManager;
import app.common.core.net.api.ApiClient;
import app.common.core.net.api.service.AuthService;

import com.talvavia.ivy.R;
import com.talvavia.ivy.base.BaseFragment;
import com.talvavia.ivy.widget.ClickHandler;

import java.util.HashMap;

public class RegisterGenderFragment extends BaseFragment {

    private View maleView;
    private ImageView maleIcon;
    private View maleUnderline;
    private TextView maleText;

    private View femaleView;
    private ImageView femaleIcon;
    private View femaleUnderline;
    private TextView femaleText;

    /**
     * One handler serves both the male and the female view.
     */
    private ClickHandler clickHandler = new GenderClickListener(this);

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Only the entering fragment slides in from the right; on exit, null means no custom
        // Animation is supplied.
        if (enter) {
            return AnimationUtils.loadAnimation(getActivity(), R.anim.slide_right_in);
        }
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.register_gender_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        maleView = view.findViewById(R.id.male);
        maleIcon = view.findViewById(R.id.male_icon);
        maleUnderline = view.findViewById(R.id.male_underline);
        maleText = view.findViewById(R.id.male_text);
        femaleView = view.findViewById(R.id.female);
        femaleIcon = view.findViewById(R.id.female_icon);
        femaleUnderline = view.findViewById(R.id.female_underline);

        maleView.setOnClickListener(clickHandler);
        femaleView.setOnClickListener(clickHandler);
        // femaleText is found after the listeners are set, but still before showCurrentGender,
        // which needs it.
        femaleText = view.findViewById(R.id.female_text);

        // Must follow every findViewById, since updateGenderViews touches each icon, underline and
        // text.
        showCurrentGender();
    }

    @Override
    protected boolean needsSlideAnimation() {
        return true;
    }

    final void selectGender(int gender) {
        // The views change before the request is sent, so the choice shows before the server
        // replies.
        updateGenderViews(gender);

        HashMap<String, Object> params = new HashMap<>();
        // A one-entry map, so the request carries just this field, e.g. {"gender": 2} for female.
        params.put("gender", gender);
        ApiClient.getInstance().create(AuthService.class).
                updateProfile(params).enqueue(new GenderSelectCallback(this, gender));
    }

    private void showCurrentGender() {
        updateGenderViews(UserManager.getInstance().getUserInfo().getGender());
    }

    // 1 = male, 2 = female
    private void updateGenderViews(int gender) {
        // A value other than 1 or 2, such as 0, changes nothing and leaves the layout's initial
        // look.
        if (gender == 1) {
            maleIcon.setImageResource(R.drawable.male_checked);
            maleUnderline.setVisibility(View.VISIBLE);
            maleText.setTextColor(getResources().getColor(R.color.text_333333));

            femaleIcon.setImageResource(R.drawable.female_unchecked);
            femaleUnderline.setVisibility(View.INVISIBLE);
            femaleText.setTextColor(getResources().getColor(R.color.text_cecece));
        } else if (gender == 2) {
            maleIcon.setImageResource(R.drawable.male_unchecked);
            maleUnderline.setVisibility(View.INVISIBLE);
            maleText.setTextColor(getResources().getColor(R.color.text_cecece));

            femaleIcon.setImageResource(R.drawable.female_checked);
            femaleUnderline.setVisibility(View.VISIBLE);
            femaleText.setTextColor(getResources().getColor(R.color.text_333333));
        }
    }
}
