/*
 * Hands out LinkMovementMethod's shared instance; set on a TextView, it lets ClickableSpans in the
 * text receive taps.
 */
package app.client.base.widget.text.span

import android.text.method.LinkMovementMethod
import android.text.method.MovementMethod

/** The movement method that lets a text's link spans take taps. */
object LinkMovement {
    fun get(): MovementMethod = LinkMovementMethod.getInstance()
}
