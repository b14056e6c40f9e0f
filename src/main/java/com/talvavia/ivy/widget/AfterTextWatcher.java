/*
 * Implements the two earlier TextWatcher callbacks as no-ops, so subclasses write only
 * afterTextChanged, which stays abstract here.
 */
package com.talvavia.ivy.widget;

import android.text.TextWatcher;

/**
 * A TextWatcher that acts only once the text has changed.
 */
public abstract class AfterTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
