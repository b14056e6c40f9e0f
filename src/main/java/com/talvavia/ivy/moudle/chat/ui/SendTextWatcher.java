/*
 * Watches the send field and toggles the send button after each change.
 */
package com.talvavia.ivy.moudle.chat.ui;

import android.text.Editable;

import com.talvavia.ivy.widget.AfterTextWatcher;

/**
 * The send button shows once there is text; the more button otherwise.
 */
class SendTextWatcher extends AfterTextWatcher {
    private final SendViewModel view;

    SendTextWatcher(SendViewModel view) {
        this.view = view;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The text is trimmed first, so spaces alone keep the button hidden.
        view.setSendButtonVisible(s.toString().trim().length() > 0);
    }
}
