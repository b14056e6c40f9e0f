/*
 * Takes the purchase outcome from GoodsPurchaser and hands it back to the BuyItemDialog that
 * started it. The dialog then does the follow-up work.
 */
package com.talvavia.ivy.moudle.profile.buy;

import lib.core.app.pay.goods.GoodsPurchaser;

import com.talvavia.ivy.widget.toast.Toast2;

/**
 * A payment's outcome: paid goes on to refresh what was bought, else the sheet shows again.
 */
class WechatPayCallback implements GoodsPurchaser.Callback {
    private final BuyItemDialog dialog;

    WechatPayCallback(BuyItemDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess() {
        // On success the dialog's own pay step runs next, and nothing is shown here.
        dialog.pay();
    }

    @Override
    public void onFailure(String message) {
        // The dialog is made visible again so the user can retry, and the purchaser's message is
        // shown unchanged.
        dialog.setVisibility(android.view.View.VISIBLE);
        Toast2.show(message);
    }
}
