/*
 * Full-screen activity that plays the media URI from its launching intent in a looping ExoPlayer
 * and can report how much was watched when it is destroyed. onCreate builds the player before
 * parseIntent starts playback, so startPlayback always has a player. The lifecycle callbacks pause
 * and resume playback at points chosen by SDK level. The listener callbacks count loops in
 * repeatCount, and reportWatchProgress adds those loops to the final percentage.
 */
package com.talvavia.ivy

import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.util.Util
import com.talvavia.ivy.analytics.TrackHelper
import com.talvavia.ivy.video.cache.CacheDataSourceFactory
import com.talvavia.ivy.video.cache.isPaused
import com.talvavia.ivy.video.cache.mediaSource
import org.json.JSONObject

class ExoVideoPlayerActivity : AppCompatActivity(), Player.Listener {

    private lateinit var playerView: PlayerView
    private lateinit var exoPlayer: SimpleExoPlayer
    private var trackPlaybackProgress: Boolean = false
    /**
     * Loops completed since the media source was last set; onMediaItemTransition increments it on
     * repeat transitions and resets it on playlist changes.
     */
    private var repeatCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideNavigationBar()
        setContentView(R.layout.activity_exo_video_player)
        playerView = findViewById(R.id.player_view)
        val playerControlView: PlayerControlView = playerView.findViewById(R.id.exo_controller)
        playerView.setOnClickListener {
            if (::exoPlayer.isInitialized) {
                Log.i("ExoVideoPlayerActivity", "onCreate: ${exoPlayer.contentPosition}/${exoPlayer.bufferedPosition}")
            }
        }
        findViewById<View>(R.id.toggle).setOnClickListener {
            finish()
        }
        findViewById<View>(R.id.close).setOnClickListener {
            finish()
        }
        // The order matters: parseIntent calls startPlayback, which uses exoPlayer, so initPlayer
        // must run first. parseIntent throws if the intent has no data URI, which ends onCreate
        // with an exception.
        initPlayer()
        parseIntent()
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        Log.i("ExoVideoPlayerActivity", "onIsPlayingChanged: $isPlaying")
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        val reasonName = when(reason) {
            Player.MEDIA_ITEM_TRANSITION_REASON_REPEAT -> "MEDIA_ITEM_TRANSITION_REASON_REPEAT"
            Player.MEDIA_ITEM_TRANSITION_REASON_AUTO -> "MEDIA_ITEM_TRANSITION_REASON_AUTO"
            Player.MEDIA_ITEM_TRANSITION_REASON_SEEK -> "MEDIA_ITEM_TRANSITION_REASON_SEEK"
            Player.MEDIA_ITEM_TRANSITION_REASON_PLAYLIST_CHANGED -> "MEDIA_ITEM_TRANSITION_REASON_PLAYLIST_CHANGED"
            else -> "Unknown Reason = $reason"
        }
        // With REPEAT_MODE_ALL and one item, each loop arrives as a repeat transition.
        // setMediaSource in startPlayback produces a playlist change, so the count starts at zero.
        if (reason == Player.MEDIA_ITEM_TRANSITION_REASON_REPEAT) {
            repeatCount += 1
        }else if (reason == Player.MEDIA_ITEM_TRANSITION_REASON_PLAYLIST_CHANGED) {
            repeatCount = 0
        }
        Log.i("ExoVideoPlayerActivity", "onMediaItemTransition: $reasonName")
    }

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        Log.i("ExoVideoPlayerActivity", "onPlayWhenReadyChanged: $playWhenReady $reason")
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        Log.i("ExoVideoPlayerActivity", "onPlaybackStateChanged: $playbackState")
    }

    override fun onPlayerError(error: ExoPlaybackException) {
        Log.e("ExoVideoPlayerActivity", "onPlayerError: ", error)
        // Only source errors, such as HTTP failures, show the toast; other error types are only
        // logged.
        if (error.type == ExoPlaybackException.TYPE_SOURCE) {
            val cause = error.sourceException
            if (cause is HttpDataSource.HttpDataSourceException) {
                // An HTTP error occurred.
                val requestDataSpec: DataSpec = cause.dataSpec
                val isInvalidResponseCode = cause is HttpDataSource.InvalidResponseCodeException
            }
            Toast.makeText(this, getString(R.string.network_error_tips_and_exit), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onStart() {
        super.onStart()
        // From API 23, playback resumes in onStart and pauses in onStop, so video keeps playing
        // while the activity is visible but not focused. Below 23 the same work happens in
        // onResume and onPause.
        if (Util.SDK_INT >= Build.VERSION_CODES.M) {
            resumePlayback()
        }
    }

    override fun onResume() {
        super.onResume()
        if (Util.SDK_INT < Build.VERSION_CODES.M) {
            resumePlayback()
        }
    }

    override fun onPause() {
        if (Util.SDK_INT < Build.VERSION_CODES.M) {
            pausePlayback()
        }
        super.onPause()
    }

    override fun onStop() {
        if (Util.SDK_INT >= Build.VERSION_CODES.M) {
            pausePlayback()
        }
        super.onStop()
    }

    override fun onDestroy() {
        // The report must run before releasePlayer, while the player still holds the current
        // position and duration.
        reportWatchProgress()
        releasePlayer()
        super.onDestroy()
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.anim_to_bottom)
    }

    private fun initPlayer() {
        exoPlayer = SimpleExoPlayer.Builder(this@ExoVideoPlayerActivity).build()
        playerView.player = exoPlayer
        exoPlayer.addListener(this)
        // Loops the single item forever, so playback never reaches an ended state on its own.
        exoPlayer.repeatMode = Player.REPEAT_MODE_ALL
    }

    private fun resumePlayback() {
        playerView.onResume()
        if (::exoPlayer.isInitialized) {
            // isPaused is an extension from the cache package; play is called only when it reports
            // true.
            if (exoPlayer.isPaused) {
                exoPlayer.play()
            }
        }
    }

    private fun pausePlayback() {
        playerView.onPause()
        if (::exoPlayer.isInitialized) {
            if (exoPlayer.isPlaying) {
                exoPlayer.pause()
            }
        }
    }

    private fun startPlayback(mediaUri: Uri, position: Long) {
        val dataSourceFactory = CacheDataSourceFactory.obtain(this)
        // Media is loaded through the caching data source factory rather than a plain network
        // source.
        val mediaSource = mediaUri.mediaSource(dataSourceFactory)
        exoPlayer.setMediaSource(mediaSource)
        exoPlayer.prepare()
        exoPlayer.play()
        // C.TIME_UNSET means no start position was passed, so playback begins at the default
        // position. Otherwise the seek is issued after prepare and play.
        if (position != C.TIME_UNSET) {
            exoPlayer.seekTo(position)
        }
    }

    private fun releasePlayer() {
        // The view is detached first so it no longer holds the player that is about to be
        // released.
        playerView.player = null
        if (::exoPlayer.isInitialized) {
            exoPlayer.stop()
            exoPlayer.release()
        }
    }

    private fun hideNavigationBar() {
        val decorView = window.decorView
        val options = decorView.systemUiVisibility
        window.navigationBarColor = Color.BLACK
        // On Android O and later this clears the light-navigation-bar flag, so the bar's icons are
        // not drawn for a light background on the black bar. Earlier versions keep the existing
        // flags.
        decorView.systemUiVisibility = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            options and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
        } else {
            options
        }
    }

    private fun reportWatchProgress() {
        if (::exoPlayer.isInitialized && trackPlaybackProgress) {
            val position = exoPlayer.currentPosition
            val duration = exoPlayer.duration
            // If the duration is still unknown, nothing is reported.
            if (duration != C.TIME_UNSET) {
                // Example: a position of 30000 ms in a 120000 ms video gives 0.25, which becomes
                // 25; with repeatCount 2 the reported value is 225. The clamp keeps a single pass
                // between 0 and 100 percent.
                val playbackProgress = (position * 1.0 / duration).coerceIn(0.0, 1.0)
                // Every completed repeat counts as a full 100 percent.
                val videoPercent = (playbackProgress * 100).toLong() + (repeatCount * 100).toLong()
                val additionalProperties = JSONObject()
                additionalProperties.put("video_percent", videoPercent)
                TrackHelper.getInstance()?.trackStopVideo(additionalProperties)
            }
        }
    }

    private fun parseIntent() {
        val mediaUri = intent.data ?: throw IllegalArgumentException("mediaUri is null")
        // A missing position extra defaults to C.TIME_UNSET, and progress tracking defaults to
        // off.
        val position = intent.getLongExtra("extra.position", C.TIME_UNSET)
        trackPlaybackProgress = intent.getBooleanExtra("extra.track.playback.progress", false)
        startPlayback(mediaUri, position)
    }

}
