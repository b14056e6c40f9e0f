package com.talvavia.ivy.moudle.profile.buy;

import base.ivy.core.net.api.callback.ApiCallback;

import com.talvavia.ivy.model.user.UserInfo;

/**
 * The VIP state after paying: the sheet closes and the success notice shows.
 */
class VipPurchaseCallback extends ApiCallback<UserInfo> {
    private final BuyItemDialog dialog;

    VipPurchaseCallback(BuyItemDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(UserInfo data) {
        dialog.close();
        BuySuccessDialog.show(dialog.getContext(), dialog.dialogType, () -> {
            if (dialog.successCallback != null) {
                dialog.successCallback.onSuccess();
            }
        });
    }

    @Override
    public void onError(String errorMessage) {
        dialog.close();
    }
}
