/*
 * Dispatches report screen clicks by view id: the confirm button submits the report and the
 * choose-image view opens the picker; other views bound to this handler do nothing.
 */
package com.talvavia.ivy.moudle.report;

import android.view.View;

import com.talvavia.ivy.R;
import com.talvavia.ivy.widget.ClickHandler;

class ReportFragmentClickListener extends ClickHandler {
    private final ReportFragment fragment;

    ReportFragmentClickListener(ReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClickFunc(View v) {
        if (v.getId() == R.id.confirm_btn) {
            fragment.submitReport();
        } else if (v.getId() == R.id.choose_image) {
            fragment.openImagePicker();
        }
    }
}
