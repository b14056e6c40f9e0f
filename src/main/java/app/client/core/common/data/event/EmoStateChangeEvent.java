/*
 * An immutable event object carrying the new state's text for bus subscribers.
 */
package app.client.core.common.data.event;

/** Posted when the user's emotional state changes: the new state's text. */
public final class EmoStateChangeEvent {
    public final String emoState;

    public EmoStateChangeEvent(String emoState) {
        this.emoState = emoState;
    }
}
