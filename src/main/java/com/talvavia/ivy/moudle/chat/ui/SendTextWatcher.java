package com.talvavia.ivy.moudle.chat.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The send button shows once there is text; the more button otherwise.
 */
class SendTextWatcher implements TextWatcher {
    private final SendViewModel view;

    SendTextWatcher(SendViewModel view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        view.setSendButtonVisible(s.toString().trim().length() > 0);
    }
}
