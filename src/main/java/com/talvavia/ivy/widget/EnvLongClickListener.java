/*
 * Copies an environment entry's URL, at index 1, into BaseUrlView's urlEdit without applying it.
 */
package com.talvavia.ivy.widget;

import android.view.View;

/**
 * A long press on an environment puts its URL in the editor, to be changed before applying.
 */
class EnvLongClickListener implements View.OnLongClickListener {
    private final BaseUrlView view;
    private final String[] environment;

    EnvLongClickListener(BaseUrlView view, String[] environment) {
        this.view = view;
        this.environment = environment;
    }

    @Override
    public boolean onLongClick(View v) {
        view.urlEdit.setText(environment[1]);
        // Returning true consumes the long press, so no tap follows and the URL is not applied.
        return true;
    }
}
