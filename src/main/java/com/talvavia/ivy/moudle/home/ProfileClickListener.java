package com.talvavia.ivy.moudle.home;

import android.view.View;

import base.common.core.Router;

import com.talvavia.ivy.R;
import com.talvavia.ivy.widget.ClickHandler;

/**
 * The profile tab's buttons: back to the recommend tab, and the likes.
 */
class ProfileClickListener extends ClickHandler {
    private final UserProfileFragment fragment;

    ProfileClickListener(UserProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClickFunc(View v) {
        int id = v.getId();
        if (id == R.id.home_recommend) {
            Router.open(v.getContext(), "ivylove://main");
        }
    }
}
