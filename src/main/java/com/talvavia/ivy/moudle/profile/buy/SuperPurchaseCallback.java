/*
 * Refreshes the user's property counts after a super purchase, using PurchaseRefreshCallback's
 * close-and-notify handling.
 */
package com.talvavia.ivy.moudle.profile.buy;

import com.talvavia.ivy.model.user.UserProperty;

/**
 * The super like or super message counts after paying.
 */
class SuperPurchaseCallback extends PurchaseRefreshCallback<UserProperty> {

    SuperPurchaseCallback(BuyItemDialog dialog) {
        super(dialog);
    }
}
