/*
 * Holds one environment entry and, on a tap, hands its URL to BaseUrlView.applyBaseUrl.
 */
package com.talvavia.ivy.widget;

import android.view.View;

/**
 * A tap on an environment applies its URL.
 */
class EnvClickListener implements View.OnClickListener {
    private final BaseUrlView view;
    private final String[] environment;

    EnvClickListener(BaseUrlView view, String[] environment) {
        this.view = view;
        this.environment = environment;
    }

    @Override
    public void onClick(View v) {
        // The URL sits at index 1, so each entry needs at least two items.
        view.applyBaseUrl(environment[1]);
    }
}
