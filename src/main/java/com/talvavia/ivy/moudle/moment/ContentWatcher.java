/*
 * Re-evaluates the publish button after every edit of the moment text by calling the fragment's
 * updatePublishButton.
 */
package com.talvavia.ivy.moudle.moment;

import android.text.Editable;

import com.talvavia.ivy.widget.AfterTextWatcher;

class ContentWatcher extends AfterTextWatcher {
    private final PublishMomentFragment fragment;

    ContentWatcher(PublishMomentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.updatePublishButton();
    }
}
