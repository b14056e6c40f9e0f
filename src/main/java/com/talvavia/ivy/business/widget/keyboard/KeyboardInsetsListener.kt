/*
 * Asks the input method service to show the keyboard for the focused input, or to hide it for the
 * view's window.
 */
package com.talvavia.ivy.business.widget.keyboard

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/** Shows or hides the soft keyboard for the focused input inside a view. */
class KeyboardInsetsListener(private val view: View) {
    fun setKeyboardVisible(visible: Boolean) {
        val input = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // When nothing inside is focused, the view itself is passed.
        if (visible) input.showSoftInput(view.findFocus() ?: view, 0)
        else input.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
