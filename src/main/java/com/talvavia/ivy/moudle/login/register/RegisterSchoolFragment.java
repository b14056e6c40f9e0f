/*
 * School-level step of registration. It builds one item for each entry of Constant.SCHOOL_LEVEL,
 * marks the stored level as selected, and sends a chosen level to the server, whose reply goes to
 * SchoolSelectCallback along with that level. All items share one click listener.
 */
package com.talvavia.ivy.moudle.login.register;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.app.core.UserManager;
import app.common.core.net.api.ApiClient;
import app.common.core.net.api.service.AuthService;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.talvavia.ivy.R;
import com.talvavia.ivy.base.BaseFragment;
import com.talvavia.ivy.model.Constant;
import com.talvavia.ivy.widget.ClickHandler;

import java.util.HashMap;
import java.util.Map;

public class RegisterSchoolFragment extends BaseFragment {

    LinearLayout schoolContainer;

    private ClickHandler itemClickListener = new SchoolClickListener(this);

    /**
     * An inner, non-static class, so each item holds a reference to its fragment; it pairs a level
     * number with the name it shows.
     */
    class SchoolItemView extends FrameLayout {
        private TextView levelText;
        private int level;

        public SchoolItemView(Context context) {
            super(context);
            // The item layout is inflated into this FrameLayout itself, so levelText can be found
            // straight after.
            FrameLayout.inflate(context, R.layout.school_item, this);

            levelText = findViewById(R.id.school_level);
        }

        public void bind(int schoolLevel, String levelName) {
            levelText.setText(levelName);
            this.level = schoolLevel;
        }

        public int getLevel() {
            return level;
        }

        @Override
        public void setSelected(boolean selected) {
            super.setSelected(selected);
            if (selected) {
                levelText.setTextColor(getResources().getColor(R.color.text_white));
            } else {
                levelText.setTextColor(getResources().getColor(R.color.text_999999));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.register_school_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        schoolContainer = view.findViewById(R.id.school_container);
        // Swallow clicks so they don't reach the fragment underneath
        view.findViewById(R.id.root).setOnClickListener(v -> VdsAgent.lambdaOnClick(v));
        // Items are added in the map's iteration order, and showCurrentSchool relies on that
        // order.
        for (Map.Entry<Integer, String> entry : Constant.SCHOOL_LEVEL.entrySet()) {
            SchoolItemView schoolItemView = new SchoolItemView(getContext());
            schoolItemView.bind(entry.getKey(), entry.getValue());
            schoolItemView.setOnClickListener(itemClickListener);
            schoolContainer.addView(schoolItemView);
        }

        showCurrentSchool();
    }

    @Override
    protected boolean needsSlideAnimation() {
        return true;
    }

    final void selectSchool(int schoolLevel) {
        // Unlike the gender step, no item is marked here before the request; only the level is
        // sent, e.g. {"school_level": 3}.
        HashMap<String, Object> params = new HashMap<>();
        params.put("school_level", schoolLevel);
        ApiClient.getInstance().create(AuthService.class).
                updateProfile(params).enqueue(new SchoolSelectCallback(this, schoolLevel));
    }

    private void showCurrentSchool() {
        int currentLevel = UserManager.getInstance().getUserInfo().getSchool_level();
        // A level of 0 or less means none is stored, so nothing is selected.
        if (currentLevel > 0) {
            // Level L is taken to be the child at index L − 1, so level 1 must be the first item
            // added, level 2 the second, and so on.
            SchoolItemView currentView = (SchoolItemView) schoolContainer.getChildAt(currentLevel - 1);
            currentView.setSelected(true);
        }
    }
}
