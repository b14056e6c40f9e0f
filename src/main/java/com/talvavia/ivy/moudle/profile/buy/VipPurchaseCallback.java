/*
 * Ties the shared purchase-refresh flow to UserInfo for a BuyItemDialog; the superclass does all
 * the work.
 */
package com.talvavia.ivy.moudle.profile.buy;

import com.talvavia.ivy.model.user.UserInfo;

/**
 * The VIP state after paying.
 */
class VipPurchaseCallback extends PurchaseRefreshCallback<UserInfo> {

    VipPurchaseCallback(BuyItemDialog dialog) {
        super(dialog);
    }
}
