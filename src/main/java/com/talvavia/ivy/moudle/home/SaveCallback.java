/*
 * On a successful save it shows a toast and closes the panel through its listener. It refreshes
 * the list only when that listener is the recommend fragment; other listeners just get onClose. An
 * error only shows a toast.
 */
package com.talvavia.ivy.moudle.home;

import base.ivy.core.net.api.callback.ApiCallback;

import com.talvavia.ivy.model.Empty;
import com.talvavia.ivy.widget.toast.Toast2;

/**
 * The filters are saved: the panel closes and the recommend list loads anew with them.
 */
class SaveCallback extends ApiCallback<Empty> {
    private final CustomSettingView view;

    SaveCallback(CustomSettingView view) {
        this.view = view;
    }

    @Override
    public void onSuccess(Empty data) {
        Toast2.show("保存成功");
        if (view.listener != null) {
            view.listener.onClose();
        }
        // instanceof is false for a null listener, so this needs no separate null test.
        if (view.listener instanceof RecommendFragment) {
            ((RecommendFragment) view.listener).refresh();
        }
    }

    @Override
    public void onError(String errorMessage) {
        Toast2.show(errorMessage);
    }
}
