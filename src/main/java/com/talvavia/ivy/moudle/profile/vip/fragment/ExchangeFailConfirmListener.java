/*
 * Handles the failure notice's buttons. The positive one selects all of the code input's text, so
 * the next keystrokes replace the rejected code at once; the negative one does nothing.
 */
package com.talvavia.ivy.moudle.profile.vip.fragment;

import com.talvavia.ivy.widget.Dialog.AlertDialogView;

/**
 * "知道了" only closes the notice; the code can be typed again.
 */
class ExchangeFailConfirmListener implements AlertDialogView.ButtonListener {
    private final ExchangeVipFragment fragment;

    ExchangeFailConfirmListener(ExchangeVipFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPositive() {
        fragment.codeInput.selectAll();
    }

    @Override
    public void onNegative() {
    }
}
