/*
 * Handles the three buttons of the delete-account popup. The clicked view id chooses the request,
 * and each request reports its own result by toast or navigation.
 */
package com.talvavia.ivy.moudle.profile.setting;

import android.view.View;
import android.widget.PopupWindow;

import app.common.core.net.api.ApiClient;
import app.common.core.net.api.service.AuthService;
import base.ivy.core.net.api.callback.ApiCallback;
import lib.app.core.UserManager;

import com.talvavia.ivy.R;
import com.talvavia.ivy.model.Empty;
import com.talvavia.ivy.moudle.login.LoginHelper;
import com.talvavia.ivy.widget.toast.Toast2;

/**
 * "Hide me" turns recommending off and goes back; "delete" deletes the account with the reason
 * and ends the session; "cancel" only closes.
 */
class PopupButtonListener implements View.OnClickListener {
    private final ConfirmDeleteAccountFragment fragment;
    private final PopupWindow popup;

    PopupButtonListener(ConfirmDeleteAccountFragment fragment, PopupWindow popup) {
        this.fragment = fragment;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        // Dismissed before anything else, so every button, including cancel, closes the popup,
        // even if the later request fails.
        popup.dismiss();
        if (v.getId() == R.id.hide) {
            // The current show-VIP setting is sent back unchanged. With no cached user it is sent
            // as false.
            boolean showVip = UserManager.getInstance().getUserInfo() != null && UserManager.getInstance().getUserInfo().isIs_show_vip();
            UserManager.getInstance().updatePrivacy(false, showVip, new ApiCallback<Empty>() {
                @Override
                public void onSuccess(Empty data) {
                    Toast2.show("已关闭推荐");
                    // The screen closes only if the fragment is still attached when the reply
                    // arrives.
                    if (fragment.getActivity() != null) {
                        fragment.getActivity().finish();
                    }
                }

                @Override
                public void onError(String errorMessage) {
                    Toast2.show(errorMessage);
                }
            });
        } else if (v.getId() == R.id.delete) {
            // Sends the reason number chosen through the radio group and the free text from the
            // field.
            ApiClient.getInstance().create(AuthService.class)
                    .deleteAccount(fragment.getSelectedReason(), fragment.editText.getText().toString())
                    .enqueue(new ApiCallback<Empty>() {
                        @Override
                        public void onSuccess(Empty data) {
                            // requireContext throws if the fragment was detached before the reply
                            // arrived.
                            LoginHelper.logout(fragment.requireContext());
                        }

                        @Override
                        public void onError(String errorMessage) {
                            Toast2.show(errorMessage);
                        }
                    });
        }
    }
}
