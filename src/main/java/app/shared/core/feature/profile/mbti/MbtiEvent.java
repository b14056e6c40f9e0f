package app.shared.core.feature.profile.mbti;

/** Posted when the MBTI test result changes. */
public final class MbtiEvent {
}
