/*
 * Re-checks the school submit button after each edit of the field it watches by calling
 * updateSubmitButton.
 */
package com.talvavia.ivy.moudle.profile.auth;

import android.text.Editable;

import com.talvavia.ivy.widget.AfterTextWatcher;

class OverseaWatcher extends AfterTextWatcher {
    private final SchoolAuthFragment fragment;

    OverseaWatcher(SchoolAuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.updateSubmitButton();
    }
}
