package app.shared.core.feature.profile.edit.event;

/** Posted when the user's city changes. */
public final class ChangeCityEvent {
}
