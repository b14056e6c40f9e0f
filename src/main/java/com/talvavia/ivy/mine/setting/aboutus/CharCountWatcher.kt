/*
 * Keeps a TextView showing the edited text's length as a count out of 100, refreshed after every
 * edit; the other two TextWatcher callbacks do nothing.
 */
package com.talvavia.ivy.mine.setting.aboutus

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

class CharCountWatcher(
    private val view: TextView,
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    // Shows the current length against the 100-character limit
    override fun afterTextChanged(s: Editable?) {
        // For example, a 42-character text shows "42/100".
        view.text = "${s?.length}/100"
    }
}
