/*
 * Chooses an ExoPlayer media source class from a URI and an optional file extension, and builds it
 * over the given data source factory. Each of the four supported types gets its own factory class,
 * and other types are rejected with an exception.
 */
package com.talvavia.ivy.video.cache

import android.net.Uri
import android.util.Log
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.BaseMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.util.Util

/**
 * Exoplayer资源加载
 */
internal object MediaSourceBuilder {

    /**
     * ss、hls、dash 格式支持
     */
    fun buildMediaSource(uri: Uri, factory: DataSource.Factory, fileExtension: String?): MediaSource {
        // Util.inferContentType uses the extension when one is given, otherwise the URI path. For
        // example ".m3u8" gives TYPE_HLS, ".mpd" gives TYPE_DASH, ".ism" gives TYPE_SS, and ".mp4"
        // gives TYPE_OTHER.
        val type: Int = Util.inferContentType(uri, fileExtension)
        val mediaSource: BaseMediaSource
        when(type) {
            C.TYPE_SS -> {
                Log.i("ExoPlayerUtils", "buildMediaSource C.TYPE_SS uri = $uri")
                mediaSource = SsMediaSource.Factory(factory).createMediaSource(MediaItem.fromUri(uri))
            }
            C.TYPE_HLS -> {
                Log.i("ExoPlayerUtils", "buildMediaSource C.TYPE_HLS uri = $uri")
                mediaSource = HlsMediaSource.Factory(factory).createMediaSource(MediaItem.fromUri(uri))
            }
            // Plain single files such as MP4 fall here and are read progressively through the
            // factory, which is where a cache can apply.
            C.TYPE_OTHER -> {
                Log.i("ExoPlayerUtils", "buildMediaSource C.TYPE_OTHER uri = $uri")
                mediaSource = ProgressiveMediaSource.Factory(factory).createMediaSource(MediaItem.fromUri(uri))
            }
            C.TYPE_DASH -> {
                Log.i("ExoPlayerUtils", "buildMediaSource C.TYPE_DASH uri = $uri")
                mediaSource = DashMediaSource.Factory(factory).createMediaSource(MediaItem.fromUri(uri))
            }
            else -> throw IllegalStateException("Unsupported type: $type")
        }
        // Every branch either assigns mediaSource or throws, so the source is always set at this
        // point.
        return mediaSource
    }
}
