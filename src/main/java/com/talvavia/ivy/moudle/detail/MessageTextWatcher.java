package com.talvavia.ivy.moudle.detail;

import android.text.Editable;
import android.text.TextWatcher;

class MessageTextWatcher implements TextWatcher {
    private final SendSuperMsgFragment fragment;

    MessageTextWatcher(SendSuperMsgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.updateSendButton();
        fragment.updateCountText();
    }
}
