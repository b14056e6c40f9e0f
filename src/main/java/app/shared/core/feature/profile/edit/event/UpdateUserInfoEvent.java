package app.shared.core.feature.profile.edit.event;

/** Posted when the user's info was updated. */
public final class UpdateUserInfoEvent {
}
