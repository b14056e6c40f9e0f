/*
 * Opens the popup behind a moment's more button, offering delete for the signed-in user's own
 * moment and report for anyone else's, then routes the choice to the owning MomentFragment.
 */
package com.talvavia.ivy.moudle.moment;

import android.view.View;

import lib.app.core.UserManager;

import com.talvavia.ivy.model.user.UserMoment;

/**
 * "…" on a moment: one's own can be deleted, the others' reported.
 */
class MoreClickListener implements View.OnClickListener {
    /**
     * Report kind handed to reportMoment for a moment.
     */
    static final int TIP_OFF_MOMENT = 1;

    private final MomentFragment.MomentAdapter adapter;
    private final UserMoment.ListBean item;

    MoreClickListener(MomentFragment.MomentAdapter adapter, UserMoment.ListBean item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        MomentFragment fragment = adapter.fragment();
        // Ownership is decided once per click by comparing the moment's uid with the signed-in
        // uid.
        boolean own = item.getUid() == UserManager.getInstance().getUid();
        MomentPopUpWindow.show(v.getContext(), own ? "删除" : "举报", new MomentPopUpWindow.OnItemSelectListener() {
            @Override
            public void onItemSelected(int itemType) {
                if (own) {
                    fragment.confirmDelete(item);
                } else {
                    // The first photo goes with the report, or an empty string when the photo list
                    // is null or empty.
                    String photo = item.getPhotos() == null || item.getPhotos().isEmpty() ? "" : item.getPhotos().get(0);
                    fragment.reportMoment(item.getId(), photo, TIP_OFF_MOMENT, item.getUid(), item.getNickname());
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
