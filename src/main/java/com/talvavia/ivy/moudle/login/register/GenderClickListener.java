/*
 * Turns a tap on either gender view into a code for the fragment.
 */
package com.talvavia.ivy.moudle.login.register;

import android.view.View;

import com.talvavia.ivy.R;
import com.talvavia.ivy.widget.ClickHandler;

class GenderClickListener extends ClickHandler {
    private final RegisterGenderFragment fragment;

    GenderClickListener(RegisterGenderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClickFunc(View v) {
        // The male view gives 1; any other view with this listener gives 2.
        fragment.selectGender(v.getId() == R.id.male ? 1 : 2);
    }
}
