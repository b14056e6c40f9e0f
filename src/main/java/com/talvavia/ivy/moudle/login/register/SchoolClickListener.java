/*
 * Marks the tapped school row as the only selected one and passes that row's level to the
 * fragment.
 */
package com.talvavia.ivy.moudle.login.register;

import android.view.View;

import com.talvavia.ivy.widget.ClickHandler;

class SchoolClickListener extends ClickHandler {
    private final RegisterSchoolFragment fragment;

    SchoolClickListener(RegisterSchoolFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClickFunc(View v) {
        for (int i = 0; i < fragment.schoolContainer.getChildCount(); i++) {
            View row = fragment.schoolContainer.getChildAt(i);
            // Every child is reset, so exactly the tapped row stays selected.
            row.setSelected(row == v);
        }
        // The cast requires this listener to be set only on SchoolItemView rows.
        fragment.selectSchool(((RegisterSchoolFragment.SchoolItemView) v).getLevel());
    }
}
