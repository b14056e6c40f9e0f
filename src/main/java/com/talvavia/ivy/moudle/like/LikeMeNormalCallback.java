/*
 * Receives the like-me preview and hands it to the fragment; a failure shows the error text in a
 * toast.
 */
package com.talvavia.ivy.moudle.like;

import base.ivy.core.net.api.callback.ApiCallback;

import com.talvavia.ivy.model.like.LikeMePreview;
import com.talvavia.ivy.widget.toast.Toast2;

class LikeMeNormalCallback extends ApiCallback<LikeMePreview> {
    private final LikeMeFragment fragment;

    LikeMeNormalCallback(LikeMeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(LikeMePreview data) {
        // Skipped on a null body or once the fragment's view is gone, so nothing is drawn after
        // the view is destroyed.
        if (data != null && fragment.getView() != null) {
            fragment.showPreview(data);
        }
    }

    @Override
    public void onError(String errorMessage) {
        Toast2.show(errorMessage);
    }
}
