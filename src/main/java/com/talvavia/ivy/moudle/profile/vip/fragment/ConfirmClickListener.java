/*
 * On tap, asks ExchangeVipFragment to send the exchange request.
 */
package com.talvavia.ivy.moudle.profile.vip.fragment;

import android.view.View;

import com.talvavia.ivy.widget.ClickHandler;

class ConfirmClickListener extends ClickHandler {
    private final ExchangeVipFragment fragment;

    ConfirmClickListener(ExchangeVipFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClickFunc(View v) {
        fragment.requestExchange();
    }
}
