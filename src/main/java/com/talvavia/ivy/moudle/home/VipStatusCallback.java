/*
 * Copies the VIP flag onto UserManager's cached user when both exist. It then updates the footer
 * and starts loading the recommended users, so that load waits for the VIP state. On error the
 * loading dialog is dismissed, a toast is shown and no users are loaded.
 */
package com.talvavia.ivy.moudle.home;

import base.ivy.core.net.api.callback.ApiCallback;
import lib.app.core.UserManager;

import com.talvavia.ivy.model.profile.vip.VipDeadLine;
import com.talvavia.ivy.widget.toast.Toast2;

/**
 * With the VIP state known (it sets how many users are recommended and the footer), the
 * recommended users load.
 */
class VipStatusCallback extends ApiCallback<VipDeadLine> {
    private final RecommendFragment fragment;

    VipStatusCallback(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(VipDeadLine data) {
        // If the response or the cached user is missing, the flag is not copied, but the footer
        // still updates and the list still loads.
        if (data != null && UserManager.getInstance().getUserInfo() != null) {
            UserManager.getInstance().getUserInfo().setIs_vip(data.isIs_vip());
        }
        fragment.updateFooter();
        fragment.loadRecommendUsers();
    }

    @Override
    public void onError(String errorMessage) {
        fragment.loadingDialog.dismiss();
        Toast2.show(errorMessage);
    }
}
