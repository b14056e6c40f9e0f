package app.shared.core.feature.profile.edit.couple;

/** The user's couple binding. */
public final class CoupleState {
}
