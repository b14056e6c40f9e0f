/*
 * Listens for window insets on itself and turns IME visibility and the bottom inset into three
 * callbacks for subclasses; getInsetsListener lets them drive the keyboard.
 */
package com.talvavia.ivy.business.widget.keyboard

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * A view told when the soft keyboard shows, hides or changes height (from the window's IME insets),
 * which can also show or hide the keyboard itself through [getInsetsListener].
 */
abstract class KeyboardListenerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val insetsListener = KeyboardInsetsListener(this)
    private var keyboardVisible = false

    init {
        ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
            val visible = insets.isVisible(WindowInsetsCompat.Type.ime())
            val height = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            // keyboardVisible starts false, so the visibility callback fires only on real changes.
            // For example, an open keyboard of height 800 gives visibility(true), then height and
            // animation end with 800, and a repeated dispatch gives only the last two.
            if (visible != keyboardVisible) {
                keyboardVisible = visible
                onKeyboardVisibilityChanged(visible)
            }
            onKeyboardHeightChanged(visible, height)
            onKeyboardAnimationEnd(visible, height)
            // The insets are returned unconsumed, so children still receive them.
            insets
        }
    }

    fun getInsetsListener() = insetsListener

    open fun onKeyboardVisibilityChanged(showKeyboard: Boolean) {
    }

    open fun onKeyboardAnimationEnd(showKeyboard: Boolean, height: Int) {
    }

    open fun onKeyboardHeightChanged(showKeyboard: Boolean, height: Int) {
    }
}
