/*
 * Shows each URL of mediaList on its own page, in an ImageView built in code. The listeners are
 * fixed when a holder is created and do not depend on position; onBindViewHolder only starts the
 * image load.
 */
package lib.shared.core.feature.preview.adapter

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import lib.shared.core.media.load.request.MediaRequestManager

/** The viewer's pages: one full-size image each; a tap and a long press go to the viewer. */
class ImageViewerAdapter(
    private val mediaList: List<String>,
    private val loader: MediaRequestManager?,
    val initialPosition: Long,
    private val callback: Callback,
    private val onClick: () -> Unit,
    private val placeholder: Int,
) : RecyclerView.Adapter<ImageViewerAdapter.PageHolder>() {

    interface Callback {
        fun onImageLongClick()
    }

    class PageHolder(val image: ImageView) : RecyclerView.ViewHolder(image)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
        val image = ImageView(parent.context)
        image.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        image.scaleType = ImageView.ScaleType.FIT_CENTER
        image.setOnClickListener { onClick() }
        /**
         * Returning true consumes the long press, so no click follows it.
         */
        image.setOnLongClickListener {
            callback.onImageLongClick()
            true
        }
        return PageHolder(image)
    }

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        // Uses the given loader's requests when present, else a Glide manager tied to the image
        // view. Glide's into() replaces any earlier load on a recycled view, and the placeholder
        // shows both while loading and on failure.
        val requests = loader?.requests ?: Glide.with(holder.image)
        requests.load(mediaList[position]).placeholder(placeholder).error(placeholder).into(holder.image)
    }

    override fun getItemCount() = mediaList.size
}
