/*
 * Callback for loading the notification settings. It passes the result to MsgSettingFragment for
 * display.
 */
package com.talvavia.ivy.moudle.profile.setting;

import base.ivy.core.net.api.callback.ApiCallback;

import com.talvavia.ivy.model.user.NotifyConfig;

class LoadConfigCallback extends ApiCallback<NotifyConfig> {
    private final MsgSettingFragment fragment;

    LoadConfigCallback(MsgSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(NotifyConfig data) {
        fragment.renderConfig(data);
    }

    /**
     * On error the page keeps whatever it showed before.
     */
    @Override
    public void onError(String errorMessage) {
    }
}
