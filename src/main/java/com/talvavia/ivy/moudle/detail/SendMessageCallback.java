/*
 * Handles the result of sending a super message. Success shows a toast, asks UserManager to
 * refresh the super-item counts with a callback that ignores the outcome, and finishes the hosting
 * activity. Failure only shows the server message and leaves the screen open.
 */
package com.talvavia.ivy.moudle.detail;

import base.ivy.core.net.api.callback.ApiCallback;
import lib.app.core.UserManager;

import com.talvavia.ivy.model.Empty;
import com.talvavia.ivy.widget.toast.Toast2;

/**
 * The super message is sent: one fewer left, and the screen closes.
 */
class SendMessageCallback extends ApiCallback<Empty> {
    private final SendSuperMsgFragment fragment;

    SendMessageCallback(SendSuperMsgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Empty data) {
        Toast2.show("发送成功");
        UserManager.getInstance().refreshSuperItemInfo(ApiCallback.ignored());
        // The fragment may already be detached when the response arrives; then there is no
        // activity to finish.
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }

    @Override
    public void onError(String errorMessage) {
        Toast2.show(errorMessage);
    }
}
