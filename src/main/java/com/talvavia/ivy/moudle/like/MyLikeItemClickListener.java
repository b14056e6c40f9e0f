/*
 * Opens the user-detail route for the item given at creation, passing its uid as target_uid.
 */
package com.talvavia.ivy.moudle.like;

import android.view.View;

import base.common.core.Router;

import com.chad.library.adapter.base.BaseViewHolder;
import com.talvavia.ivy.model.user.UserInfo;

/**
 * A tap on a liked user opens their detail.
 */
class MyLikeItemClickListener implements View.OnClickListener {
    private final MyLikeAdapter adapter;
    private final BaseViewHolder helper;
    private final UserInfo item;

    MyLikeItemClickListener(MyLikeAdapter adapter, BaseViewHolder helper, UserInfo item) {
        this.adapter = adapter;
        this.helper = helper;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The uid comes from the item captured when the row was bound, so each row opens the user
        // it showed.
        Router.open(v.getContext(), "ivylove://user_detail", "target_uid", item.getUid());
    }
}
