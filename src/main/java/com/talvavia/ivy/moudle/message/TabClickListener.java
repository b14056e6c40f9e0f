/*
 * Switches the message tab: a click on twoWayLikeTab selects index 1, and a click on any other
 * view selects index 0.
 */
package com.talvavia.ivy.moudle.message;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    private final MessageTab tab;

    TabClickListener(MessageTab tab) {
        this.tab = tab;
    }

    @Override
    public void onClick(View v) {
        tab.setSelectedIndex(v == tab.twoWayLikeTab ? 1 : 0);
    }
}
