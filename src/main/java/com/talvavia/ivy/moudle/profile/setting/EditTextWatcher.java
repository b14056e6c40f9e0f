/*
 * Re-checks the delete button whenever the reason text changes.
 */
package com.talvavia.ivy.moudle.profile.setting;

import android.text.Editable;

import com.talvavia.ivy.widget.AfterTextWatcher;

class EditTextWatcher extends AfterTextWatcher {
    private final ConfirmDeleteAccountFragment fragment;

    EditTextWatcher(ConfirmDeleteAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // RadioCheckListener triggers the same check, so both the text and the chosen reason keep
        // the button current.
        fragment.updateConfirmButton();
    }
}
