/*
 * A Glide target of a fixed size that passes each decoded bitmap to the Unicorn image listener.
 * With a null listener the result is dropped. Clearing does nothing because the target holds no
 * view or bitmap.
 */
package com.talvavia.ivy.image

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.qiyukf.unicorn.api.ImageLoaderListener

/**
 * Glide 版本 Bitmap Target
 * */
class BitmapTarget(
    private val listener: ImageLoaderListener?,
    width: Int,
    height: Int
) : CustomTarget<Bitmap>(width, height) {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        listener?.onLoadComplete(resource)
    }

    override fun onLoadCleared(placeholder: Drawable?) {}
}
