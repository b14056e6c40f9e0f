/*
 * Completes a like or unlike request for the user on the detail screen. On success it stores the
 * new like state on the fragment's userInfo. When the server reports a mutual like, it also flags
 * it and shows the two-way dialog. It then rebinds the screen and passes the result on to an
 * optional caller callback. On error it shows a toast and forwards the message.
 */
package com.talvavia.ivy.moudle.detail;

import base.ivy.core.net.api.callback.ApiCallback;

import com.talvavia.ivy.model.like.AddLike;
import com.talvavia.ivy.widget.toast.Toast2;

/**
 * The like is stored: the button follows, and a like back opens the mutual-like dialog.
 */
class LikeCallback extends ApiCallback<AddLike> {
    private final UserDetailFragment fragment;
    /**
     * The state the request asked for, stored as is_liked once the server accepts it: true likes,
     * false unlikes.
     */
    private final boolean liked;
    private final ApiCallback<AddLike> callback;

    LikeCallback(UserDetailFragment fragment, boolean liked, ApiCallback<AddLike> callback) {
        this.fragment = fragment;
        this.liked = liked;
        this.callback = callback;
    }

    @Override
    public void onSuccess(AddLike data) {
        fragment.userInfo.setIs_liked(liked);
        if (data != null && data.isTwo_way_like()) {
            fragment.userInfo.setTwo_way_like(true);
            // My avatar falls back to an empty string when the signed-in user isn't loaded.
            TwoWayLikeDialog.show(fragment.getContext(), fragment.userInfo.getUid(),
                    fragment.userInfo.getAvatar_url(), fragment.myInfo == null ? "" : fragment.myInfo.getAvatar_url());
        }
        // Rebinding comes after both flags are set, so the buttons show the new state.
        fragment.bindUserInfo();
        // The wrapped callback runs last, after the screen shows the change; null means no caller
        // needs the result.
        if (callback != null) {
            callback.onSuccess(data);
        }
    }

    @Override
    public void onError(String errorMessage) {
        Toast2.show(errorMessage);
        if (callback != null) {
            callback.onError(errorMessage);
        }
    }
}
