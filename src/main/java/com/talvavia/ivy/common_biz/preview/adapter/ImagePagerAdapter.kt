/*
 * Pages a list of preview images in a ViewPager, inflating one page view per image up front and
 * keeping it for the adapter's lifetime. instantiateItem attaches the cached view, shows its
 * spinner and wires the click callbacks. It loads a thumbnail when one differs from the original,
 * then posts the large-image load. destroyItem only detaches, so a page scrolled back to reuses
 * its view, and imageViewHashMap exposes each page's PhotoView by position. Whether remote images
 * decode as RGB_565 is sampled per user once, at construction.
 */
package com.talvavia.ivy.common_biz.preview.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.viewpager.widget.PagerAdapter
import com.luck.picture.lib.photoview.OnPhotoTapListener
import com.talvavia.ivy.photo.photoview.PhotoView
import com.talvavia.ivy.photo.view.HackyViewPager
import java.io.File
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import app.shared.core.photo.listener.OnZoomOutListener
import app.shared.core.photo.model.PreviewImage
import app.shared.core.base.manager.AccountManager
import app.shared.core.base.manager.ConfigManager
import app.shared.core.biz.R
import app.shared.core.common.util.ContextUtil

class ImagePagerAdapter(
        context: Context,
        private val urls: List<PreviewImage>,
        private val onZoomOutListener: OnZoomOutListener,
        private val onSingleTapUpListener: OnPhotoTapListener,
        private val onLongClick: View.OnLongClickListener? = null
) : PagerAdapter() {
    private val views = mutableListOf<View>()
    val imageViewHashMap: HashMap<Int, ImageView> = hashMapOf()
    private val useRgb565: Boolean

    init {
        for (i in urls.indices) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_preview_image, null)
            val bigImage = view.findViewById<PhotoView>(R.id.big_image)
            bigImage.setOnZoomOutListener(onZoomOutListener)
            imageViewHashMap[i] = bigImage
            views.add(view)
        }

        this.useRgb565 = isUseRgb565Enable()
    }

    private fun attachFilePrefix(path: String?): String {
        return if (path != null && path.startsWith("file://")) {
            path
        } else {
            "file://$path"
        }
    }

    private fun isUseRgb565Enable(): Boolean {
        // 获取初始开关配置
        val rgb565Config = ConfigManager.getInstance().getRgb565Config()
        if (rgb565Config != null) {
            try {
                if (!rgb565Config.isEnable()) {
                    return false
                }
                if (rgb565Config.getSampleRate() == -1) {
                    return false
                }
                // 抽样替换
                val userId = AccountManager.getInstance().getUser().getUid()
                // Buckets users by the last digit of the uid. With sample rate 7, uids ending in
                // 7, 8 or 9 get RGB_565, about 30%. A rate of -1 is rejected above because it
                // would include every non-negative uid.
                return userId % 10 >= rgb565Config.getSampleRate()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return false
    }

    /**
     * 显示大图
     */
    private fun loadLargeImage(url: String, view: PhotoView, spinner: ProgressBar) {
        // The scheme is stripped only to test for a local file; the remote branch still uses the
        // original url.
        val imagePath = url.replace("file://", "")

        if (TextUtils.isEmpty(url) || !ContextUtil.isValid(view.context)) {
            view.setImageResource(R.drawable.default_moment_avatar)
            return
        }
        val file = File(imagePath)
        //使用保存下的图片
        if (file.exists() && file.isFile) {
            Glide.with(view.context).load(attachFilePrefix(imagePath)).E0(LargeImageReadyListener(this, spinner)).into(view)
        } else {
            // Appends a resize directive, chained with | when the url already has a query, e.g.
            // a.jpg becomes a.jpg?imageView2/2/w/2000/ignore-error/1. Sampled users then decode it
            // as RGB_565, which uses 2 bytes per pixel instead of 4.
            val imageUrl = if (url.contains("?")) {
                "$url|imageView2/2/w/2000/ignore-error/1"
            } else {
                "$url?imageView2/2/w/2000/ignore-error/1"
            }
            (Glide.with(view.context).load(imageUrl).format(if (useRgb565) DecodeFormat.PREFER_RGB_565 else DecodeFormat.PREFER_ARGB_8888)).k0(true).into(LargeImageLoadListener(this, spinner, view))
        }
    }

    /**
     * 显示预览图
     */
    private fun loadThumbnail(url: String, view: PhotoView) {
        if (TextUtils.isEmpty(url) || !ContextUtil.isValid(view.context)) {
            view.setImageResource(R.drawable.default_moment_avatar)
            return
        }
        Glide.with(view.context).load(url).into(view)
    }

    internal fun refreshThumbnail(visible: Boolean, progressBar: ProgressBar) {
        if (visible) {
            progressBar.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the spinner's layout space.
            progressBar.visibility = View.INVISIBLE
        }
    }

    private fun setLongClickListener(view: PhotoView) {
        if (onLongClick != null) {
            view.setOnLongClickListener(View.OnLongClickListener { v: View? -> onLongClick.onLongClick(v) })
        }
    }

    private fun setSingleClickListener(photoView: PhotoView) {
        photoView.setOnClickListener {
            // Delivered as a plain click, so the listener always receives 0,0 instead of the tap
            // coordinates.
            onSingleTapUpListener.onPhotoTap(it as ImageView, 0f, 0f)
        }
    }

    fun clear() {
        views.forEach {
            val iv = it.findViewById<ImageView>(R.id.big_image)
            iv.setImageDrawable(null)
        }
        imageViewHashMap.clear()
        views.clear()
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // Only detaches the page; the view stays in views for reuse by instantiateItem.
        container.removeView(views[position])
    }

    override fun getCount(): Int {
        return urls.size
    }

    override fun getItemPosition(object_: Any): Int {
        return urls.indexOf(object_)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val itemView = views[position]
        val photoView: PhotoView = itemView.findViewById(R.id.big_image)
        val progressView: ProgressBar = itemView.findViewById(R.id.progress_view)
        // A cached view may still be attached to a pager, and adding a view that already has a
        // parent throws, so it is removed first.
        if (itemView.parent != null) {
            (itemView.parent as HackyViewPager).removeView(itemView)
        }
        container.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        refreshThumbnail(true, progressView)
        setSingleClickListener(photoView)
        setLongClickListener(photoView)
        // The thumbnail is skipped when it is empty or the same as the original, which avoids
        // loading the same image twice.
        if (urls[position].thumbnailUrl.isNotEmpty() && urls[position].thumbnailUrl != urls[position].originalUrl) {
            loadThumbnail(urls[position].thumbnailUrl, photoView)
        }
        // Deferred with post so the large load starts after the page has been added to the
        // container.
        itemView.post {
            loadLargeImage(urls[position].originalUrl, photoView, progressView)
        }

        return itemView
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // instantiateItem returns the page view itself, so an identity check matches a page to its
        // key.
        return view === obj
    }

}
