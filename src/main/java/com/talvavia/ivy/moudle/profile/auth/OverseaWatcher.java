package com.talvavia.ivy.moudle.profile.auth;

import android.text.Editable;
import android.text.TextWatcher;

class OverseaWatcher implements TextWatcher {
    private final SchoolAuthFragment fragment;

    OverseaWatcher(SchoolAuthFragment fragment) {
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
        fragment.updateSubmitButton();
    }
}
