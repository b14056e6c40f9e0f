/*
 * Callback for the privacy update. It shows a confirmation only while the fragment is attached,
 * and shows errors either way.
 */
package com.talvavia.ivy.moudle.profile.setting;

import base.ivy.core.net.api.callback.ApiCallback;

import com.talvavia.ivy.model.Empty;
import com.talvavia.ivy.widget.toast.Toast2;

/**
 * The user is hidden from the recommendations, as the delete-account page asked.
 */
class SavePrivacyCallback extends ApiCallback<Empty> {
    private final PrivacySettingFragment fragment;

    SavePrivacyCallback(PrivacySettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Empty data) {
        // A detached fragment gets no success toast.
        if (fragment.isAdded()) {
            Toast2.show("已关闭推荐");
        }
    }

    @Override
    public void onError(String errorMessage) {
        Toast2.show(errorMessage);
    }
}
