/*
 * Concatenates parts into one spannable text, covering each part given a ClickableSpan with that
 * span over exactly its own characters. build hands back the builder itself, not a copy, so later
 * appends still change the returned text.
 */
package shared.core.app.ui.text.span

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan

/** Builds a text of parts, each optionally a link. */
class LinkTextBuilder {
    private val text = SpannableStringBuilder()

    fun appendLink(part: CharSequence, span: ClickableSpan? = null) {
        val start = text.length
        text.append(part)
        if (span != null) {
            text.setSpan(span, start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    fun build(): CharSequence = text
}
