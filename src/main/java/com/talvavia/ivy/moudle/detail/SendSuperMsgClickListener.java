/*
 * Sends the super message whenever the attached view is clicked, whatever its id; no checks are
 * made here, and all the work is left to SendSuperMsgFragment.sendMessage.
 */
package com.talvavia.ivy.moudle.detail;

import android.view.View;

import com.talvavia.ivy.widget.ClickHandler;

class SendSuperMsgClickListener extends ClickHandler {
    private final SendSuperMsgFragment fragment;

    SendSuperMsgClickListener(SendSuperMsgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClickFunc(View v) {
        fragment.sendMessage();
    }
}
