package lib.core.app.base.model.event;

/** Posted when the user's emotional state changes. */
public final class EmoStateEvent {
}
