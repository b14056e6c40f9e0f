/*
 * After a VIP purchase through the buy dialog succeeds, reloads the recommend fragment through
 * refresh, so the list loads again for the new state.
 */
package com.talvavia.ivy.moudle.home;

import com.talvavia.ivy.moudle.profile.buy.BuyItemDialog;

/**
 * VIP bought from the footer: the list loads again for a VIP.
 */
class BuyVipCallback implements BuyItemDialog.SuccessCallback {
    private final RecommendFragment fragment;

    BuyVipCallback(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        fragment.refresh();
    }
}
