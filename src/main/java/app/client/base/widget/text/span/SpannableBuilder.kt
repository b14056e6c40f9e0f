/*
 * Appends text pieces into one SpannableStringBuilder, marking a piece with a span when one is
 * given.
 */
package app.client.base.widget.text.span

import android.text.SpannableStringBuilder
import android.text.Spanned

/** Builds a text of plain parts and link parts. */
class SpannableBuilder {
    private val builder = SpannableStringBuilder()

    fun addLink(text: String, span: Any? = null) {
        val start = builder.length
        builder.append(text)
        // Exclusive at both ends, so text appended later never joins the span; a null span leaves
        // the piece plain.
        if (span != null) builder.setSpan(span, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * Returns the live builder, so text added after build also shows in the result.
     */
    fun build(): CharSequence = builder
}
