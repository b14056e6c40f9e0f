/*
 * Passes a loaded cert record to the profile fragment's cert label; a failed request is ignored,
 * and the label stays as it was.
 */
package com.talvavia.ivy.moudle.home;

import base.ivy.core.net.api.callback.ApiCallback;

import com.talvavia.ivy.model.user.CertInfo;

class CertInfoCallback extends ApiCallback<CertInfo> {
    private final UserProfileFragment fragment;

    CertInfoCallback(UserProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(CertInfo data) {
        fragment.bindCertLabel(data);
    }

    @Override
    public void onError(String errorMessage) {
    }
}
