/*
 * Handles the delete confirmation for one moment: confirming sends the delete request, and only
 * after the server succeeds is the moment removed from the list and the total lowered.
 */
package com.talvavia.ivy.moudle.moment;

import app.common.core.net.api.ApiClient;
import app.common.core.net.api.service.AuthService;
import base.ivy.core.net.api.callback.ApiCallback;

import com.talvavia.ivy.model.Empty;
import com.talvavia.ivy.model.user.UserMoment;
import com.talvavia.ivy.widget.Dialog.AlertDialogView;
import com.talvavia.ivy.widget.toast.Toast2;

/**
 * "确定" deletes the moment on the server, then from the list.
 */
class DeleteConfirmListener implements AlertDialogView.ButtonListener {
    private final MomentFragment fragment;
    private final UserMoment.ListBean item;

    DeleteConfirmListener(MomentFragment fragment, UserMoment.ListBean item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onPositive() {
        ApiClient.getInstance().create(AuthService.class).deleteMoment(item.getId()).enqueue(new ApiCallback<Empty>() {
            @Override
            public void onSuccess(Empty data) {
                // The item is looked up by indexOf; if it is no longer in the adapter's data the
                // index is -1 and the list is left alone.
                int position = fragment.momentAdapter.getData().indexOf(item);
                if (position >= 0) {
                    fragment.momentAdapter.getData().remove(position);
                    fragment.momentAdapter.notifyDataSetChanged();
                }
                // The count drops even when the item was not found, but it is clamped at 0, so 0
                // stays 0 and 5 becomes 4.
                fragment.momentCount = Math.max(0, fragment.momentCount - 1);
                fragment.updateCountText();
            }

            @Override
            public void onError(String errorMessage) {
                // A failed request only shows the error; list and count stay as they were.
                Toast2.show(errorMessage);
            }
        });
    }

    @Override
    public void onNegative() {
    }
}
