/*
 * Re-checks the real-name confirm button after each change to the name field by calling
 * updateConfirmButton.
 */
package com.talvavia.ivy.moudle.profile.auth;

import android.text.Editable;

import com.talvavia.ivy.widget.AfterTextWatcher;

class NameWatcher extends AfterTextWatcher {
    private final RealNameAuthFragment fragment;

    NameWatcher(RealNameAuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.updateConfirmButton();
    }
}
