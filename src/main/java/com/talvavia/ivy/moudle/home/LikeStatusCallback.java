/*
 * Hands the like status to the profile fragment's bindLikeStatus on success; errors are ignored,
 * and the shown status stays.
 */
package com.talvavia.ivy.moudle.home;

import base.ivy.core.net.api.callback.ApiCallback;

import com.talvavia.ivy.model.like.LikeStatus;

class LikeStatusCallback extends ApiCallback<LikeStatus> {
    private final UserProfileFragment fragment;

    LikeStatusCallback(UserProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(LikeStatus data) {
        fragment.bindLikeStatus(data);
    }

    @Override
    public void onError(String errorMessage) {
    }
}
