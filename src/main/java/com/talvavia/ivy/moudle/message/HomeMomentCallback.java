/*
 * Receives the moments summary of the people liked and binds it into the fragment's moments row;
 * an error leaves the row unchanged.
 */
package com.talvavia.ivy.moudle.message;

import base.ivy.core.net.api.callback.ApiCallback;

import com.talvavia.ivy.model.user.HomeMoment;

class HomeMomentCallback extends ApiCallback<HomeMoment> {
    private final MessageFragment fragment;

    HomeMomentCallback(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(HomeMoment data) {
        // A null body skips binding, so the row keeps what it showed before.
        if (data != null) {
            fragment.bindMoment(fragment.momentItem, data);
        }
    }

    @Override
    public void onError(String errorMessage) {
    }
}
