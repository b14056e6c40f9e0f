package app.shared.core.credential.event;

/** Posted when a credential was sent for verification. */
public final class SubmitCredentialEvent {
}
