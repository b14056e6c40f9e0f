package com.talvavia.ivy.moudle.profile.buy;

import base.ivy.core.net.api.callback.ApiCallback;

import com.talvavia.ivy.model.user.UserProperty;

/**
 * The super like or super message counts after paying: the sheet closes and the success notice shows.
 */
class SuperPurchaseCallback extends ApiCallback<UserProperty> {
    private final BuyItemDialog dialog;

    SuperPurchaseCallback(BuyItemDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(UserProperty data) {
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
