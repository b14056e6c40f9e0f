/*
 * Subclasses implement onClickFunc rather than onClick. Overriding onClick instead would skip the
 * VdsAgent report that runs before each handler.
 */
package com.talvavia.ivy.widget;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;

/**
 * Click listener base: reports the click to the analytics agent, then hands it to onClickFunc.
 */
public abstract class ClickHandler implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        onClickFunc(v);
    }

    public abstract void onClickFunc(View v);
}
