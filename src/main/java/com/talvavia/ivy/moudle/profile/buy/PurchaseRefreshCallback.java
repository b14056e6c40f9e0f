/*
 * Once the refreshed purchase data arrives, closes the buy dialog and shows BuySuccessDialog,
 * whose action runs the dialog's successCallback if one is set.
 */
package com.talvavia.ivy.moudle.profile.buy;

import base.ivy.core.net.api.callback.ApiCallback;

/**
 * What was bought, fetched anew after paying: the sheet closes and the success notice shows.
 */
abstract class PurchaseRefreshCallback<T> extends ApiCallback<T> {
    private final BuyItemDialog dialog;

    PurchaseRefreshCallback(BuyItemDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(T data) {
        dialog.close();
        BuySuccessDialog.show(dialog.getContext(), dialog.dialogType, () -> {
            if (dialog.successCallback != null) {
                dialog.successCallback.onSuccess();
            }
        });
    }

    @Override
    public void onError(String errorMessage) {
        // A failed refresh still closes the dialog but shows no success notice.
        dialog.close();
    }
}
