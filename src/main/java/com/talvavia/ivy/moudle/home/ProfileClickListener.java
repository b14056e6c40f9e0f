/*
 * Maps the profile tab's view ids to app routes: the recommend tab, the likes-me list, the
 * my-likes list and settings. Each route opens from the clicked view's context, and taps on any
 * other id do nothing.
 */
package com.talvavia.ivy.moudle.home;

import android.view.View;

import base.common.core.Router;

import com.talvavia.ivy.R;
import com.talvavia.ivy.widget.ClickHandler;

/**
 * The profile tab's buttons: back to the recommend tab, the likes and the settings.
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
        } else if (id == R.id.like_me_container) {
            // The two like lists share one route prefix and differ only in the last segment.
            Router.open(v.getContext(), "ivylove://like/like_me");
        } else if (id == R.id.my_like_container) {
            Router.open(v.getContext(), "ivylove://like/my_like");
        } else if (id == R.id.home_setting) {
            Router.open(v.getContext(), "ivylove://setting");
        }
    }
}
