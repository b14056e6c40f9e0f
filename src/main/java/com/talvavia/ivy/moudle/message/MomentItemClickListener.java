/*
 * Opens the moments route through Router when the moments row is tapped.
 */
package com.talvavia.ivy.moudle.message;

import android.view.View;

import base.common.core.Router;

/**
 * The moments row opens the moments of the people liked.
 */
class MomentItemClickListener implements View.OnClickListener {
    private final MessageFragment fragment;

    MomentItemClickListener(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The uid passed is always 0L, whatever the row.
        Router.open(v.getContext(), "ivylove://moment", "uid", 0L);
    }
}
