/*
 * Appends one page of liked users to the fragment's adapter. It filters out users already shown,
 * advances the fragment's cursor, and ends paging when nothing new arrives. It then updates the
 * empty state from the full adapter contents.
 */
package com.talvavia.ivy.moudle.like;

import base.ivy.core.net.api.callback.ApiCallback;

import com.talvavia.ivy.model.like.MyLikeList;
import com.talvavia.ivy.model.user.UserInfo;
import com.talvavia.ivy.widget.toast.Toast2;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the people I like: new ones appended, the cursor moves on; an empty page ends it.
 */
class MyLikeCallback extends ApiCallback<MyLikeList> {
    private final MyLikeFragment fragment;

    MyLikeCallback(MyLikeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(MyLikeList data) {
        // An answer that arrives after the view is gone changes nothing, not even the cursor.
        if (fragment.getView() == null) {
            return;
        }
        List<UserInfo> page = new ArrayList<>();
        if (data != null && data.getMy_like_list() != null) {
            for (UserInfo user : data.getMy_like_list()) {
                // shownUserIds.add returns false for a uid seen before, so repeats across pages
                // are dropped.
                if (fragment.shownUserIds.add(user.getUid())) {
                    page.add(user);
                }
            }
            // The cursor moves only with a non-null answer, so a null body leaves the next request
            // at the same position.
            fragment.cursor = data.getCursor();
        }
        // A page with nothing new ends loading: a null body, an empty list, or only repeats.
        if (page.isEmpty()) {
            fragment.adapter.loadMoreEnd();
        } else {
            fragment.adapter.addData(page);
            fragment.adapter.loadMoreComplete();
        }
        // The empty state looks at all rows, not just this page.
        fragment.updateEmptyState(fragment.adapter.getData().isEmpty());
    }

    @Override
    public void onError(String errorMessage) {
        Toast2.show(errorMessage);
    }
}
