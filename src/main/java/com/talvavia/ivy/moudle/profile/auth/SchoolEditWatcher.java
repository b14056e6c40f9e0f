/*
 * Enables the school confirm button exactly when the watched field holds at least one character,
 * so clearing it disables the button.
 */
package com.talvavia.ivy.moudle.profile.auth;

import android.text.Editable;

import com.talvavia.ivy.widget.AfterTextWatcher;

class SchoolEditWatcher extends AfterTextWatcher {
    private final SchoolAuthFragment fragment;

    SchoolEditWatcher(SchoolAuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.confirmButton.setEnabled(s.length() > 0);
    }
}
