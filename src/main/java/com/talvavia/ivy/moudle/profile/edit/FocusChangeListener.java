/*
 * Tracks an EditCell's text across focus changes. The text is snapshotted on gaining focus and
 * reported through the cell callback on losing focus, but only if the text differs.
 */
package com.talvavia.ivy.moudle.profile.edit;

import android.view.View;

/**
 * Leaving a cell's text field hands on the text when it changed.
 */
class FocusChangeListener implements View.OnFocusChangeListener {
    private final EditCell cell;

    FocusChangeListener(EditCell cell) {
        this.cell = cell;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        String value = cell.editText.getText().toString();
        if (hasFocus) {
            // The text on entry becomes the baseline for the later comparison.
            cell.text = value;
        } else if (!value.equals(cell.text) && cell.callback != null) {
            cell.text = value;
            cell.callback.onTextChanged(value);
        }
    }
}
