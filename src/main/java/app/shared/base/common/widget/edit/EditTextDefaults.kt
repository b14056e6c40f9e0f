/*
 * Sets both flags on every call, so applying the defaults again changes nothing.
 */
package app.shared.base.common.widget.edit

import android.widget.EditText

/** The app's input defaults: the field takes focus on touch, and its text is not kept across a restore. */
fun EditText.applyDefaults() {
    isFocusableInTouchMode = true
    isSaveEnabled = false
}
