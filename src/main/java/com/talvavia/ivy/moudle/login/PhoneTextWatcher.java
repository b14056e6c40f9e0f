/*
 * Re-checks the fragment's confirm button on every change to the phone field, the same as the code
 * field's watcher does.
 */
package com.talvavia.ivy.moudle.login;

import android.text.Editable;

import com.talvavia.ivy.widget.AfterTextWatcher;

class PhoneTextWatcher extends AfterTextWatcher {
    private final PhoneLoginFragment fragment;

    PhoneTextWatcher(PhoneLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.updateConfirmButton();
    }
}
