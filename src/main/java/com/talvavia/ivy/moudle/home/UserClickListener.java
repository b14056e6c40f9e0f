/*
 * Opens the user detail route for the clicked recommended user, passing their uid under the key
 * target_uid.
 */
package com.talvavia.ivy.moudle.home;

import android.view.View;

import base.common.core.Router;

import com.talvavia.ivy.model.recommend.RecommendUserInfo;

/**
 * A tap on a recommended user opens their detail.
 */
class UserClickListener implements View.OnClickListener {
    private final RecommendFragment.QuickAdapter adapter;
    private final RecommendUserInfo item;

    UserClickListener(RecommendFragment.QuickAdapter adapter, RecommendUserInfo item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Router.open(v.getContext(), "ivylove://user_detail", "target_uid", item.getUid());
    }
}
