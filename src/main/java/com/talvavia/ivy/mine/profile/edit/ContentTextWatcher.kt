/*
 * After every change, copies the text into the activity, with a null text stored as empty, then
 * refreshes its counter and save button in that order.
 */
package com.talvavia.ivy.mine.profile.edit

import android.text.Editable
import com.talvavia.ivy.widget.AfterTextWatcher

/** The common edit screen's input: the edited text, its counter and the save button follow it. */
class ContentTextWatcher(private val activity: ProfileCommonEditActivity) : AfterTextWatcher() {
    override fun afterTextChanged(s: Editable?) {
        activity.editedContent = s?.toString() ?: ""
        activity.updateCounter()
        activity.updateSaveButton()
    }
}
