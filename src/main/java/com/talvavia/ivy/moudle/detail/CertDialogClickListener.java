/*
 * Acts on the certification notice's positive button: when the fragment's cert status is 3 or 5 it
 * opens the auth route, and otherwise it does nothing.
 */
package com.talvavia.ivy.moudle.detail;

import base.common.core.Router;

import com.talvavia.ivy.widget.Dialog.AlertDialogView;

/**
 * "知道了" on the certification notice; a refused proof may be sent again.
 */
class CertDialogClickListener implements AlertDialogView.ButtonListener {
    private final UserDetailFragment fragment;

    CertDialogClickListener(UserDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPositive() {
        // certInfo may not have loaded yet; in that case nothing is opened.
        if (fragment.certInfo != null && (fragment.certInfo.getCert_status() == 3 || fragment.certInfo.getCert_status() == 5)) {
            Router.open(fragment.getContext(), "ivylove://auth");
        }
    }

    @Override
    public void onNegative() {
    }
}
