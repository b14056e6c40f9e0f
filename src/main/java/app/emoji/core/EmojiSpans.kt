/*
 * Wraps the emoji in a SpannableString with an AbsoluteSizeSpan over its whole length. The true
 * flag makes size count as dp, so a size of 20 scales with the screen density.
 */
package app.emoji.core

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan

/** An emoji as text of the given size in dp. */
object EmojiSpans {
    fun build(context: Context, emoji: String, size: Int): CharSequence =
        SpannableString(emoji).apply { setSpan(AbsoluteSizeSpan(size, true), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
}
