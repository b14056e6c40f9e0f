package com.talvavia.ivy.moudle.profile.auth;

import android.text.Editable;
import android.text.TextWatcher;

class IdCardWatcher implements TextWatcher {
    private final RealNameAuthFragment fragment;

    IdCardWatcher(RealNameAuthFragment fragment) {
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
        fragment.updateConfirmButton();
    }
}
