package app.shared.core.common.model.profile;

/** The user's profile data. */
public final class ProfileData {
}
