/*
 * Applies saved search preferences to the filter view once they load; an empty response or an
 * error leaves the view's current choices untouched.
 */
package com.talvavia.ivy.moudle.home;

import base.ivy.core.net.api.callback.ApiCallback;

import com.talvavia.ivy.model.user.SearchPreference;

class LoadCallback extends ApiCallback<SearchPreference> {
    private final CustomSettingView view;

    LoadCallback(CustomSettingView view) {
        this.view = view;
    }

    @Override
    public void onSuccess(SearchPreference data) {
        if (data != null) {
            view.applyPreference(data);
        }
    }

    @Override
    public void onError(String errorMessage) {
    }
}
