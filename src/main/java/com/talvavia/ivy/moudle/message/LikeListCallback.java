/*
 * Handles one page of the liked-users list for MessageFragment, appending the users to likeAdapter
 * and moving the fragment's cursor so the next request continues from there.
 */
package com.talvavia.ivy.moudle.message;

import base.ivy.core.net.api.callback.ApiCallback;

import com.talvavia.ivy.model.like.MyLikeList;
import com.talvavia.ivy.model.user.UserInfo;

import java.util.List;

/**
 * A page of the people liked: appended, and the cursor moves on; an empty page ends the list.
 */
class LikeListCallback extends ApiCallback<MyLikeList> {
    private final MessageFragment fragment;

    LikeListCallback(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(MyLikeList data) {
        List<UserInfo> page = data == null ? null : data.getMy_like_list();
        // A null body, a null list or an empty list ends paging, and the cursor stays as it was.
        if (page == null || page.isEmpty()) {
            fragment.likeAdapter.loadMoreEnd();
            return;
        }
        fragment.cursor = data.getCursor();
        fragment.likeAdapter.addData(page);
        fragment.likeAdapter.loadMoreComplete();
    }

    @Override
    public void onError(String errorMessage) {
        // A failed request also ends paging, so no further pages are asked for.
        fragment.likeAdapter.loadMoreEnd();
    }
}
