package app.shared.core.common.model.user;

/** What the server adds to the user's info. */
public final class UserExtra {
}
