/*
 * Re-checks the fragment's confirm button on every change to the code field, the same as the phone
 * field's watcher does.
 */
package com.talvavia.ivy.moudle.login;

import android.text.Editable;

import com.talvavia.ivy.widget.AfterTextWatcher;

class CodeTextWatcher extends AfterTextWatcher {
    private final PhoneLoginFragment fragment;

    CodeTextWatcher(PhoneLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.updateConfirmButton();
    }
}
