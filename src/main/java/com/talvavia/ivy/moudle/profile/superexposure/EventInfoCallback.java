/*
 * Callback for loading the event info. It passes the result to SuperExposureFragment to bind.
 */
package com.talvavia.ivy.moudle.profile.superexposure;

import base.ivy.core.net.api.callback.ApiCallback;

import com.talvavia.ivy.model.EventInfo;

class EventInfoCallback extends ApiCallback<EventInfo> {
    private final SuperExposureFragment fragment;

    EventInfoCallback(SuperExposureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(EventInfo data) {
        // Skipped when detached, so binding never touches views that are gone.
        if (fragment.isAdded()) {
            fragment.bindEventInfo(data);
        }
    }

    /**
     * On error the page keeps whatever it showed before.
     */
    @Override
    public void onError(String errorMessage) {
    }
}
