/*
 * Sends the privacy page's confirm tap to the hosting settings screen, which opens the
 * delete-account page.
 */
package com.talvavia.ivy.moudle.profile.setting;

import android.view.View;

import com.talvavia.ivy.widget.ClickHandler;

/**
 * The privacy page's button leads to deleting the account.
 */
class ConfirmClickListener extends ClickHandler {
    private final PrivacySettingFragment fragment;

    ConfirmClickListener(PrivacySettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClickFunc(View v) {
        // The instanceof test also fails when the fragment is detached and getActivity is null, so
        // the tap is ignored then.
        if (fragment.getActivity() instanceof SettingHost) {
            ((SettingHost) fragment.getActivity()).showDeleteAccount();
        }
    }
}
