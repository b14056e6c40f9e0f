/*
 * Opens the delete-account confirmation popup when the button is tapped.
 */
package com.talvavia.ivy.moudle.profile.setting;

import android.view.View;

import com.talvavia.ivy.widget.ClickHandler;

class ConfirmDeleteClickListener extends ClickHandler {
    private final ConfirmDeleteAccountFragment fragment;

    ConfirmDeleteClickListener(ConfirmDeleteAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClickFunc(View v) {
        fragment.showPopup();
    }
}
