/*
 * Handles one page of moments for MomentFragment: the fragment filters out duplicates, the server
 * total updates the count text, and the last kept item's id becomes the paging cursor.
 */
package com.talvavia.ivy.moudle.moment;

import base.ivy.core.net.api.callback.ApiCallback;

import com.talvavia.ivy.model.user.UserMoment;
import com.talvavia.ivy.widget.toast.Toast2;

import java.util.List;

/**
 * A page of moments (one user's, or those of the people liked): new ones appended, the count
 * shown; an empty page ends the list.
 */
class UserMomentsCallback extends ApiCallback<UserMoment> {
    private final MomentFragment fragment;

    UserMomentsCallback(MomentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(UserMoment data) {
        if (fragment.getView() == null || data == null) {
            return;
        }
        List<UserMoment.ListBean> page = data.getList() == null ? null : fragment.filterDuplicates(data.getList());
        // The total is applied before the emptiness check, so even an empty final page refreshes
        // the count.
        fragment.momentCount = data.getTotal();
        fragment.updateCountText();
        if (page == null || page.isEmpty()) {
            fragment.momentAdapter.loadMoreEnd();
            return;
        }
        // The cursor comes from the filtered page, so items dropped as duplicates never set it.
        fragment.lastId = page.get(page.size() - 1).getId();
        fragment.momentAdapter.addData(page);
        fragment.momentAdapter.loadMoreComplete();
    }

    @Override
    public void onError(String errorMessage) {
        Toast2.show(errorMessage);
        fragment.momentAdapter.loadMoreEnd();
    }
}
