/*
 * Callback for loading the invite info. It passes the result to ShareFragment.
 */
package com.talvavia.ivy.moudle.profile.share;

import base.ivy.core.net.api.callback.ApiCallback;

import com.talvavia.ivy.model.profile.invite.InviteInfo;

class ShareInfoCallback extends ApiCallback<InviteInfo> {
    private final ShareFragment fragment;

    ShareInfoCallback(ShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(InviteInfo data) {
        // A detached fragment is skipped, so no views are touched after it leaves.
        if (fragment.isAdded()) {
            fragment.showInviteInfo(data);
        }
    }

    /**
     * On error the page keeps whatever it showed before.
     */
    @Override
    public void onError(String errorMessage) {
    }
}
