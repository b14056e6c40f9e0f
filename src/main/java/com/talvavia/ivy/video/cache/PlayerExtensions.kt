/*
 * Adds a paused check and a URI-to-media-source shortcut for ExoPlayer. isPaused is true only when
 * the player is ready, not set to play, and not suppressed. Buffering, ended, or suppressed
 * playback therefore does not count as paused.
 */
package com.talvavia.ivy.video.cache

import android.net.Uri
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.upstream.DataSource

/**
 * Exoplayer扩展操作类
 */
val ExoPlayer.isPaused: Boolean
    get() = playbackState == Player.STATE_READY
            && !playWhenReady
            && playbackSuppressionReason == Player.PLAYBACK_SUPPRESSION_REASON_NONE

/**
 * With no extension the stream type is inferred from the URI alone. An unknown type throws from
 * MediaSourceBuilder.
 */
fun Uri.mediaSource(factory: DataSource.Factory, fileExtension: String? = null): MediaSource {
    return MediaSourceBuilder.buildMediaSource(this, factory, fileExtension)
}
