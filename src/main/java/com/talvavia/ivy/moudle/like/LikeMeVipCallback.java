/*
 * Receives a page of the like-me list and passes it to the fragment, together with the isRefresh
 * flag fixed when the request was made.
 */
package com.talvavia.ivy.moudle.like;

import base.ivy.core.net.api.callback.ApiCallback;

import com.talvavia.ivy.model.like.LikeMeList;
import com.talvavia.ivy.widget.toast.Toast2;

class LikeMeVipCallback extends ApiCallback<LikeMeList> {
    private final LikeMeFragment fragment;
    /**
     * Set once per request and handed unchanged to showList, so each answer carries the mode it
     * was asked in.
     */
    private final boolean isRefresh;

    LikeMeVipCallback(LikeMeFragment fragment, boolean isRefresh) {
        this.fragment = fragment;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onSuccess(LikeMeList data) {
        // Ignored on a null body or once the fragment's view is gone.
        if (data != null && fragment.getView() != null) {
            fragment.showList(data, isRefresh);
        }
    }

    @Override
    public void onError(String errorMessage) {
        Toast2.show(errorMessage);
    }
}
