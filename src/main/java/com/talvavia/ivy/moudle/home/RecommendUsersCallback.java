/*
 * Fills the recommend list once users arrive. It dismisses the loading dialog and treats a missing
 * response or list as empty. It then records how many users came, replaces the adapter's data,
 * shows the list and updates the footer. On error it dismisses the dialog, shows a toast and
 * leaves the list as it was.
 */
package com.talvavia.ivy.moudle.home;

import android.view.View;

import base.ivy.core.net.api.callback.ApiCallback;

import com.talvavia.ivy.model.recommend.RecommandList;
import com.talvavia.ivy.model.recommend.RecommendUserInfo;
import com.talvavia.ivy.widget.toast.Toast2;

import java.util.ArrayList;
import java.util.List;

/**
 * Today's recommended users fill the list; the footer tells how many they were.
 */
class RecommendUsersCallback extends ApiCallback<RecommandList> {
    private final RecommendFragment fragment;

    RecommendUsersCallback(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(RecommandList data) {
        fragment.loadingDialog.dismiss();
        List<RecommendUserInfo> users = data == null || data.getUser_list() == null
                ? new ArrayList<>() : data.getUser_list();
        // The count is stored before updateFooter runs, so the footer sees it; for example, five
        // users give a count of five, and an empty result gives zero.
        fragment.recommendedCount = users.size();
        fragment.adapter.replaceData(users);
        // The list is made visible even when it holds no users.
        fragment.recyclerView.setVisibility(View.VISIBLE);
        fragment.updateFooter();
    }

    @Override
    public void onError(String errorMessage) {
        fragment.loadingDialog.dismiss();
        Toast2.show(errorMessage);
    }
}
