/*
 * Restores the window's brightness when the delete-account popup closes.
 */
package com.talvavia.ivy.moudle.profile.setting;

import android.widget.PopupWindow;

import base.common.core.util.view.WindowDimmer;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    private final ConfirmDeleteAccountFragment fragment;

    PopupDismissListener(ConfirmDeleteAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        // Alpha 1 is fully opaque, which undoes any dimming applied while the popup was open.
        WindowDimmer.setAlpha(fragment.getContext(), 1f);
    }
}
