/*
 * Callback for redeeming a code. It passes either the code's info or the error message to
 * ExchangeVipFragment to show in a dialog.
 */
package com.talvavia.ivy.moudle.profile.vip.fragment;

import base.ivy.core.net.api.callback.ApiCallback;

import com.talvavia.ivy.model.CdKeyinfo;

/**
 * A good code asks to confirm its days; a bad one shows why.
 */
class ExchangeCallback extends ApiCallback<CdKeyinfo> {
    private final ExchangeVipFragment fragment;

    ExchangeCallback(ExchangeVipFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(CdKeyinfo data) {
        // No dialog is shown once the fragment is detached, so no dialog is opened on a fragment
        // that has left its screen.
        if (fragment.isAdded()) {
            fragment.showExchangeConfirmDialog(data);
        }
    }

    @Override
    public void onError(String errorMessage) {
        // The server's message is shown as the failure reason.
        if (fragment.isAdded()) {
            fragment.showExchangeFailDialog(errorMessage);
        }
    }
}
