/*
 * Handles the answer to a phone-bind request by updating the cached user's phone, showing a toast
 * and closing the hosting activity.
 */
package com.talvavia.ivy.moudle.login;

import base.ivy.core.net.api.callback.ApiCallback;
import lib.app.core.UserManager;

import com.talvavia.ivy.model.Empty;
import com.talvavia.ivy.widget.toast.Toast2;

/**
 * The phone is bound to the signed-in account; the screen closes.
 */
class BindPhoneCallback extends ApiCallback<Empty> {
    private final PhoneLoginFragment fragment;

    BindPhoneCallback(PhoneLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Empty data) {
        // The local copy is updated only when a user is cached.
        if (UserManager.getInstance().getUserInfo() != null) {
            // The number is read from the field when the answer arrives, not when the request was
            // sent.
            UserManager.getInstance().getUserInfo().setPhone(fragment.phoneEditText.getText().toString());
        }
        Toast2.show("绑定成功");
        // The activity may already be gone by the time the answer comes back.
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }

    @Override
    public void onError(String errorMessage) {
        Toast2.show(errorMessage);
    }
}
