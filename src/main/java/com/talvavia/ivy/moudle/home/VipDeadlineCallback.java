/*
 * Hands the VIP deadline record to the profile fragment to draw its VIP label; errors are ignored,
 * so the label keeps its previous content.
 */
package com.talvavia.ivy.moudle.home;

import base.ivy.core.net.api.callback.ApiCallback;

import com.talvavia.ivy.model.profile.vip.VipDeadLine;

class VipDeadlineCallback extends ApiCallback<VipDeadLine> {
    private final UserProfileFragment fragment;

    VipDeadlineCallback(UserProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(VipDeadLine data) {
        fragment.bindVipLabel(data);
    }

    @Override
    public void onError(String errorMessage) {
    }
}
