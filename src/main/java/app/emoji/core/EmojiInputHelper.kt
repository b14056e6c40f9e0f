/*
 * Edits an EditText the way a keyboard would: delete sends a delete key press, and insert writes
 * into the Editable at the selection.
 */
package app.emoji.core

import android.view.KeyEvent
import android.widget.EditText

/** Puts emoji into an input and takes them out. */
object EmojiInputHelper {
    /** Deletes the character (or emoji) before the cursor, as the delete key does. */
    fun delete(editText: EditText) {
        // Sending down and then up forms one full key press, so the view handles it exactly as its
        // own delete key.
        editText.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
        editText.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL))
    }

    /** Replaces the selection with the text. */
    fun insert(editText: EditText, text: CharSequence) {
        val editable = editText.text ?: return
        // Selection indices are -1 when there is no selection, so they are clamped to 0. minOf and
        // maxOf put them in order, so a backwards selection from 5 to 2 replaces 2 to 5.
        val start = editText.selectionStart.coerceAtLeast(0)
        val end = editText.selectionEnd.coerceAtLeast(0)
        editable.replace(minOf(start, end), maxOf(start, end), text)
    }
}
