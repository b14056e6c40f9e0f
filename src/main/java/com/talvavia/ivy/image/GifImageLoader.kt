/*
 * Loads a GIF, or any image URL, into the given view through Glide, showing a placeholder drawable
 * until it is ready.
 */
package com.talvavia.ivy.image

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.qiyukf.unicorn.api.UnicornGifImageLoader
import com.talvavia.ivy.R

/**
 * Glide 版本 GIF 加载器
 */
class GifImageLoader(ctx: Context) : UnicornGifImageLoader {
    /**
     * Using the application context ties Glide requests to the app's lifecycle rather than to the
     * caller's activity.
     */
    private val appContext = ctx.applicationContext

    override fun loadGifImage(url: String?, imageView: ImageView?, tag: String?) {
        // Nothing loads if any argument is null, although the tag is not otherwise used.
        if (url == null || imageView == null || tag == null) return
        Glide.with(appContext)
            .load(url)
            .placeholder(R.drawable.ysf_message_bg_default_left)
            .into(imageView)
    }
}
