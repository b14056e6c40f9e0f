/*
 * Both functions apply the same test: a null or empty URL gives 0, and any other text gives 1.
 */
package lib.app.core.user.profile.editor.helper

/** A voice introduction's share of the profile: 1 with a voice, 0 without. */
object VoiceScoreMapper {
    fun savedScore(voiceUrl: String?): Int = if (voiceUrl.isNullOrEmpty()) 0 else 1

    fun editedScore(voiceUrl: String?): Int = if (voiceUrl.isNullOrEmpty()) 0 else 1
}
