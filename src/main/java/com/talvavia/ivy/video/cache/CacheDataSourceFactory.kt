/*
 * Supplies ExoPlayer data sources that read through a disk cache in the app cache's "video"
 * folder, bounded by least-recently-used eviction. Data misses go to the supplied upstream
 * factory, or to a default factory when none was given. obtain creates one shared factory. The
 * cache and the default factory are built lazily on the first createDataSource call, so creating
 * the factory itself touches no disk.
 */
package com.talvavia.ivy.video.cache

import android.content.Context
import com.google.android.exoplayer2.database.ExoDatabaseProvider
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import java.io.File

/**
 * Exoplayer缓存 视频
 */
class CacheDataSourceFactory private constructor(
    private val context: Context,
    private val cacheSize: Long,
    private val upstreamFactory: DataSource.Factory?
) : DataSource.Factory {
    companion object {
        private var instance: DataSource.Factory? = null

        fun getInstance() = instance

        fun setInstance(instance: DataSource.Factory?) {
            this.instance = instance
        }

        /**
         * Returns one shared factory, and arguments to later calls are ignored once it exists. It
         * keeps the application context, not the caller's. The default size is 100 * 1024 * 1024 =
         * 104,857,600 bytes.
         */
        fun obtain(
            context: Context, cacheSize: Long = 100 * 1024 * 1024,
            upstreamFactory: DataSource.Factory? = null
        ): DataSource.Factory {
            // The check is repeated inside the lock so two first callers racing each other create
            // only one factory.
            if(getInstance() == null) {
                synchronized(this) {
                    if(getInstance() == null) {
                        setInstance(
                            CacheDataSourceFactory(
                                context.applicationContext, cacheSize, upstreamFactory
                            )
                        )
                    }
                }
            }
            return getInstance()!!
        }
    }

    /**
     * Built only if upstreamFactory is null.
     */
    private val defaultFactory by lazy { DefaultDataSourceFactory(context) }

    /**
     * SimpleCache allows only one live instance per folder. A second factory opening "video" again
     * would fail, which is why obtain hands out one factory.
     */
    private val cache by lazy {
        // Evicts least recently used content once the total passes cacheSize, for example above
        // 104,857,600 bytes with the default.
        val leastRecentlyUsedCacheEvictor = LeastRecentlyUsedCacheEvictor(cacheSize)
        SimpleCache(
            File(context.cacheDir, "video"), leastRecentlyUsedCacheEvictor, ExoDatabaseProvider(context)
        )
    }

    /**
     * Each call wraps a new upstream source, but all returned sources share the one cache.
     */
    override fun createDataSource(): DataSource {
        return CacheDataSource(
            cache, (upstreamFactory ?: defaultFactory).createDataSource()
        )
    }
}
