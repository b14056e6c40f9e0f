package com.talvavia.ivy.moudle.report;

import android.text.Editable;
import android.text.TextWatcher;

class ReportTextWatcher implements TextWatcher {
    private final ReportFragment fragment;

    ReportTextWatcher(ReportFragment fragment) {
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
        fragment.updateConfirmState();
    }
}
