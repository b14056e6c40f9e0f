/*
 * After every edit of the report text, asks the fragment to re-check whether the confirm button
 * may be enabled.
 */
package com.talvavia.ivy.moudle.report;

import android.text.Editable;

import com.talvavia.ivy.widget.AfterTextWatcher;

class ReportTextWatcher extends AfterTextWatcher {
    private final ReportFragment fragment;

    ReportTextWatcher(ReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.updateConfirmState();
    }
}
