/*
 * Callback for the help list request. On success the fragment keeps the new list, the adapter
 * shows it, and the fragment saves it.
 */
package com.talvavia.ivy.moudle.profile.help;

import base.ivy.core.net.api.callback.ApiCallback;

import com.talvavia.ivy.model.HelpList;

/**
 * The fresh list replaces the shown one and is kept for the next time.
 */
class HelpListCallback extends ApiCallback<HelpList> {
    private final HelpListFragment fragment;

    HelpListCallback(HelpListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(HelpList data) {
        fragment.helpList = data;
        fragment.adapter.setData(data.getHelp_list());
        // A full refresh is needed because setData rebuilds every row without notifying.
        fragment.adapter.notifyDataSetChanged();
        // Saved after display, so the stored copy always matches what is shown.
        fragment.saveHelpList(data);
    }

    /**
     * On error the list already shown, if any, stays.
     */
    @Override
    public void onError(String errorMessage) {
    }
}
