/*
 * Passes the fetched user property to the VIP fragment only while its view exists, since the reply
 * may arrive after the view is gone; a failure leaves the shown values as they were.
 */
package com.talvavia.ivy.moudle.profile.vip.fragment;

import base.ivy.core.net.api.callback.ApiCallback;

import com.talvavia.ivy.model.user.UserProperty;

class UserPropertyCallback extends ApiCallback<UserProperty> {
    private final VipFragment fragment;

    UserPropertyCallback(VipFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(UserProperty data) {
        if (fragment.getView() != null) {
            fragment.updateProperty(data);
        }
    }

    @Override
    public void onError(String errorMessage) {
    }
}
