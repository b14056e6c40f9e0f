/*
 * Keeps at most one MediaPlayer in a shared field. play releases any earlier one first, prepares
 * the new one asynchronously and starts it once prepared; stop releases it and clears the field.
 */
package lib.app.core.common.media.voice

import android.media.MediaPlayer

/** Plays one voice recording at a time from its URL. */
object VoicePlayer {
    private var player: MediaPlayer? = null

    /**
     * True from the moment play is called, while still preparing, until stop or completion clears
     * the field.
     */
    fun isPlaying(): Boolean = player != null

    /** [onStart] once it plays, [onEnd] when it has played to its end. */
    fun play(url: String, onStart: () -> Unit, onEnd: () -> Unit) {
        stop()
        val mediaPlayer = MediaPlayer()
        player = mediaPlayer
        mediaPlayer.setDataSource(url)
        mediaPlayer.setOnPreparedListener {
            it.start()
            onStart()
        }
        mediaPlayer.setOnCompletionListener {
            stop()
            onEnd()
        }
        mediaPlayer.prepareAsync()
    }

    fun stop() {
        player?.release()
        player = null
    }
}
