/*
 * Handles the real-name screen's buttons by view id: confirm submits the form, contact_service
 * opens ContactServiceDialog, and any other id is ignored.
 */
package com.talvavia.ivy.moudle.profile.auth;

import android.view.View;

import com.talvavia.ivy.R;
import com.talvavia.ivy.moudle.contactservice.ContactServiceDialog;
import com.talvavia.ivy.widget.ClickHandler;

class RealNameClickListener extends ClickHandler {
    private final RealNameAuthFragment fragment;

    RealNameClickListener(RealNameAuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClickFunc(View v) {
        if (v.getId() == R.id.confirm_btn) {
            fragment.submitAuth();
        } else if (v.getId() == R.id.contact_service) {
            ContactServiceDialog.show(v.getContext());
        }
    }
}
