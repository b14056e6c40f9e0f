/*
 * Opens an age wheel over the fixed range. The wheel starts at the age already shown in the
 * fragment, and the chosen value goes to fragment.setAge.
 */
package com.talvavia.ivy.moudle.login.register;

import android.view.View;

import com.talvavia.ivy.widget.wheelview.ListWheelPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the age picker, 18 to 60; the chosen age shows in the fragment.
 */
class AgeClickListener implements View.OnClickListener {
    /**
     * Inclusive bounds, so the wheel has 43 entries.
     */
    static final int MIN_AGE = 18;
    static final int MAX_AGE = 60;

    private final RegisterAgeFragment fragment;

    AgeClickListener(RegisterAgeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        List<Integer> ages = new ArrayList<>();
        for (int age = MIN_AGE; age <= MAX_AGE; age++) {
            ages.add(age);
        }
        ListWheelPicker<Integer> picker = new ListWheelPicker<>(fragment.getContext(), fragment::setAge, ages);
        int current = 0;
        try {
            // The index is the shown age minus MIN_AGE. "25" gives 7; empty or non-numeric text
            // keeps 0.
            current = Integer.parseInt(fragment.ageTextView.getText().toString()) - MIN_AGE;
        } catch (NumberFormatException ignored) {
        }
        // Negative indices from ages below 18 are clamped to the first entry.
        picker.setSelectedPosition(Math.max(current, 0), 0);
        picker.show();
    }
}
