package com.talvavia.ivy.moudle.moment;

import android.text.Editable;
import android.text.TextWatcher;

class ContentWatcher implements TextWatcher {
    private final PublishMomentFragment fragment;

    ContentWatcher(PublishMomentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.updatePublishButton();
    }
}
