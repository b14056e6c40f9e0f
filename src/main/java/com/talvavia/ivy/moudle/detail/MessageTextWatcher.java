/*
 * After every edit to the super-message text, re-evaluates the send button and the character count
 * on SendSuperMsgFragment, so both follow the current text.
 */
package com.talvavia.ivy.moudle.detail;

import android.text.Editable;

import com.talvavia.ivy.widget.AfterTextWatcher;

class MessageTextWatcher extends AfterTextWatcher {
    private final SendSuperMsgFragment fragment;

    MessageTextWatcher(SendSuperMsgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.updateSendButton();
        fragment.updateCountText();
    }
}
