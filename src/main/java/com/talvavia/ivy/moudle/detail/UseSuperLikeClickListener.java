/*
 * Handles the use-super-like dialog's buttons. Close dismisses it. Otherwise, with no super likes
 * left the shop opens over the dialog, and with some left a super-like request is sent for the
 * dialog's user. On success the dialog closes, the user is marked super-liked, the counts refresh
 * through UserManager, and the detail fragment fetches the like flags again. On failure the dialog
 * stays open and shows a toast.
 */
package com.talvavia.ivy.moudle.detail;

import android.view.View;

import app.common.core.net.api.ApiClient;
import app.common.core.net.api.service.AuthService;
import base.ivy.core.net.api.callback.ApiCallback;
import lib.app.core.UserManager;

import com.talvavia.ivy.R;
import com.talvavia.ivy.model.like.AddLike;
import com.talvavia.ivy.moudle.profile.buy.BuyItemDialog;
import com.talvavia.ivy.widget.ClickHandler;
import com.talvavia.ivy.widget.toast.Toast2;

/**
 * With super likes left, one is spent on the user; without, the super-like shop opens.
 */
class UseSuperLikeClickListener extends ClickHandler {
    private final UseSuperLikeDialog dialog;

    UseSuperLikeClickListener(UseSuperLikeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClickFunc(View v) {
        if (v.getId() == R.id.close_btn) {
            dialog.close();
            return;
        }
        if (!dialog.hasSuperLike) {
            BuyItemDialog.show(dialog.getContext(), 1, dialog);
            return;
        }
        // The dialog closes only once the server accepts, so after a failed request the user can
        // tap again.
        ApiClient.getInstance().create(AuthService.class).superLikeUser(dialog.item.getUser().getUid())
                .enqueue(new ApiCallback<AddLike>() {
                    @Override
                    public void onSuccess(AddLike data) {
                        dialog.close();
                        Toast2.show("超级喜欢已送达");
                        dialog.item.getUser().setIs_super_liked(true);
                        UserManager.getInstance().refreshSuperItemInfo(ApiCallback.ignored());
                        // The like flags are fetched again, because a super like can change the
                        // mutual state; the local super-liked flag alone would leave that flag
                        // stale.
                        dialog.fragment.requestLikeStatus();
                    }

                    @Override
                    public void onError(String errorMessage) {
                        Toast2.show(errorMessage);
                    }
                });
    }
}
