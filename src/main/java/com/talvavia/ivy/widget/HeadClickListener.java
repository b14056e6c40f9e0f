/*
 * Opens the user-detail route for the user held by a HeadIconView.
 */
package com.talvavia.ivy.widget;

import android.view.View;

import base.common.core.Router;

/**
 * A tap on an avatar opens that user's detail.
 */
class HeadClickListener implements View.OnClickListener {
    private final HeadIconView view;

    HeadClickListener(HeadIconView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // With no user set, the tap does nothing.
        if (view.user != null) {
            Router.open(v.getContext(), "ivylove://user_detail", "target_uid", view.user.getUid());
        }
    }
}
