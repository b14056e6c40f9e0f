/*
 * Appends text parts one after another into a single SpannableStringBuilder. Where a ClickableSpan
 * is given, it covers only that part. build hands back the builder itself. Clicks only fire once
 * the showing TextView uses a LinkMovementMethod.
 */
package app.common.core.ui.text.span

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View

/** Builds a text of parts, each optionally tappable. */
class SpanBuilder {
    private val text = SpannableStringBuilder()

    fun append(part: CharSequence, span: ClickableSpan? = null): SpanBuilder = apply {
        // start is read before appending, so the span runs from there to the new end.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later out of the span.
        val start = text.length
        text.append(part)
        if (span != null) {
            text.setSpan(span, start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    fun append(part: CharSequence, onClick: () -> Unit): SpanBuilder = append(part, object : ClickableSpan() {
        override fun onClick(widget: View) = onClick()
    })

    fun build(): CharSequence = text
}
