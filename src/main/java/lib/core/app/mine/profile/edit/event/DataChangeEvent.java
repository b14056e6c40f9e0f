package lib.core.app.mine.profile.edit.event;

/** Posted when the profile data changes elsewhere. */
public final class DataChangeEvent {
}
