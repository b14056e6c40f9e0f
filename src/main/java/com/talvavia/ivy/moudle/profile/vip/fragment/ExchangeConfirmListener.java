/*
 * Handles the buttons of the dialog that confirms redeeming a code. The positive button sends the
 * text in the fragment's code input to the server. The reply then either closes the page or opens
 * the failure dialog with the server's message. The negative button does nothing, so the dialog's
 * own dismissal is all that happens.
 */
package com.talvavia.ivy.moudle.profile.vip.fragment;

import app.common.core.net.api.ApiClient;
import app.common.core.net.api.service.AuthService;
import base.ivy.core.net.api.callback.ApiCallback;

import com.talvavia.ivy.model.Empty;
import com.talvavia.ivy.widget.Dialog.AlertDialogView;
import com.talvavia.ivy.widget.toast.Toast2;

/**
 * "立即兑换" redeems the code, then the page goes back to the VIP center, which fetches its state anew.
 */
class ExchangeConfirmListener implements AlertDialogView.ButtonListener {
    private final ExchangeVipFragment fragment;

    ExchangeConfirmListener(ExchangeVipFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPositive() {
        // The code is read when the button is tapped, exactly as typed, with no trimming and no
        // check for empty text before the request goes out.
        ApiClient.getInstance().create(AuthService.class).exchangeCdKey(fragment.codeInput.getText().toString())
                .enqueue(new ApiCallback<Empty>() {
                    @Override
                    public void onSuccess(Empty data) {
                        Toast2.show("兑换成功");
                        // The reply can arrive after the fragment has left its activity. isAdded
                        // guards the fragment manager and dialog calls, while the success toast
                        // still shows either way.
                        if (fragment.isAdded()) {
                            fragment.getParentFragmentManager().popBackStack();
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {
                        if (fragment.isAdded()) {
                            fragment.showExchangeFailDialog(errorMessage);
                        }
                    }
                });
    }

    @Override
    public void onNegative() {
    }
}
