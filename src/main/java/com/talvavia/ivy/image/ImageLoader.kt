/*
 * Loads bitmaps through Glide for the Unicorn image loader interface, either asynchronously into a
 * BitmapTarget or blocking on the caller's thread.
 */
package com.talvavia.ivy.image

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.qiyukf.unicorn.api.ImageLoaderListener
import com.qiyukf.unicorn.api.UnicornImageLoader
import java.util.concurrent.ExecutionException
import android.graphics.Bitmap

/**
 * Glide 版本图片加载器
 */
class ImageLoader(ctx: Context) : UnicornImageLoader {
    private val appContext = ctx.applicationContext

    override fun loadImage(url: String?, width: Int, height: Int, listener: ImageLoaderListener?) {
        // 宽或高小于等于 0 时，宽高都使用原始尺寸
        var targetWidth = width
        var targetHeight = height
        // For example, 200 x 0 gives SIZE_ORIGINAL for both, not 200 wide.
        if (width <= 0 || height <= 0) {
            targetWidth = Target.SIZE_ORIGINAL
            targetHeight = Target.SIZE_ORIGINAL
        }

        Glide.with(appContext)
            .asBitmap()
            .load(url)
            .into(BitmapTarget(listener, targetWidth, targetHeight))
    }

    /**
     * Width and height are ignored here. submit() with no size asks for the original size.
     */
    override fun loadImageSync(url: String?, width: Int, height: Int): Bitmap? {
        val target = Glide.with(appContext)
            .asBitmap()
            .load(url)
            .submit()
        try {
            // get() blocks until the bitmap is decoded or fails, so this must not run on the main
            // thread, where Glide rejects it.
            return target.get()
        } catch (e: ExecutionException) {
            e.printStackTrace()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        // Reached when loading fails or the wait is interrupted; callers must handle null.
        return null
    }
}
