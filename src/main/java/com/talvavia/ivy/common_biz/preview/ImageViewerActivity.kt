/*
 * Shows a swipeable viewer over the media list held in ImageViewerConfigHolder, with an "n/total"
 * page indicator and, when the config carries a moment, an option bar for share, comment and like
 * counts. onCreate runs initConfig, which finishes the activity when there is nothing to show,
 * then setupOptionBar. The config, the adapter and the current position are shared by the page
 * callback, the indicator and the EventBus handler. Like and comment counts are redrawn from the
 * moment's stat when the view model reports a thumb-up result or a CommentAndThumbUpEvent arrives.
 * QrCodeTarget decodes a loaded image with ZXing on the IO dispatcher and returns to the main
 * thread to show the result and dismiss the long-press dialog.
 */
package com.talvavia.ivy.common_biz.preview

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.SystemClock
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.talvavia.ivy.base.BaseActivity
import com.talvavia.ivy.common_biz.preview.dialog.ImageLongClickDialog
import com.talvavia.ivy.common_biz.preview.view.CommentView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lib.shared.core.common.event.bus.moment.CommentAndThumbUpEvent
import shared.common.core.report.ErrorReporter
import lib.shared.core.common.model.moment.Moment
import lib.shared.core.common.model.share.ShareTarget
import lib.shared.core.common.model.viewer.ImageViewerConfig
import lib.shared.core.common.model.viewer.MomentExtra
import lib.shared.core.common.page.NamedPage
import lib.shared.core.common.util.ActivityStyleUtil
import app.base.core.common.util.ToastUtil
import lib.shared.core.feature.preview.adapter.ImageViewerAdapter
import lib.shared.core.feature.preview.holder.ImageViewerConfigHolder
import lib.shared.core.feature.preview.viewmodel.ImageViewerViewModel
import lib.shared.core.media.load.manager.MediaLoadManager
import lib.shared.core.media.load.request.MediaRequestManager
import lib.shared.core.resource.R
import lib.shared.core.resource.databinding.ActivityImageViewerBinding
import lib.shared.core.resource.databinding.LayoutImageViewerOptionBinding
import lib.shared.core.ui.shape.ShapeHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/module_common/preview_v2")
class ImageViewerActivity : BaseActivity(), NamedPage,
    CommentView.CommentListener {

    /**
     * Created lazily on first access and scoped to this activity, so it survives configuration
     * changes.
     */
    private val viewModel: ImageViewerViewModel by viewModels()

    private lateinit var binding: ActivityImageViewerBinding
    private lateinit var optionBinding: LayoutImageViewerOptionBinding

    /**
     * Set only in initConfig; handleCommentAndThumbUpEvent checks isInitialized because an event
     * can arrive after initConfig finished the activity early.
     */
    private lateinit var imageViewerConfig: ImageViewerConfig
    private lateinit var imageViewerAdapter: ImageViewerAdapter
    /**
     * Starts at the config's currentIndex and then follows whichever page is selected.
     */
    private var currentPosition: Int = 0
    private var imageLongClickDialog: ImageLongClickDialog? = null
    private var lastClickTime: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ActivityStyleUtil.apply(this)
        // Runs before initConfig, so the adapter receives MediaLoadManager.loader with a request
        // manager tied to this activity.
        MediaLoadManager.bindRequestManager(MediaRequestManager.with(this))

        binding = ActivityImageViewerBinding.inflate(layoutInflater)
        // Binds to the same root as the main binding, so the option views are part of this layout;
        // it must follow inflate.
        optionBinding = LayoutImageViewerOptionBinding.bind(binding.root)
        setContentView(binding.root)

        initConfig()
        // initConfig finishes the activity when there is nothing to show; the option bar then
        // stays unset.
        if (isFinishing) return
        setupOptionBar()
    }

    private var initialPosition: Long = -1
    private var pendingPosition: Int = 0
    /**
     * Captured when the activity object is constructed, before onCreate, using the monotonic
     * elapsedRealtime clock.
     */
    private var openTime: Long = SystemClock.elapsedRealtime()
    /**
     * Held as single instances so onDestroy can unregister the exact callback registered in
     * initConfig.
     */
    private val pageChangeCallback = PageChangeListener(this)
    private val adapterCallback = AdapterCallback(this)

    private fun initConfig() {
        if (ImageViewerConfigHolder.config == null) {
            this.finish()
            return
        }
        imageViewerConfig = ImageViewerConfigHolder.config!!
        currentPosition = imageViewerConfig.currentIndex
        // An empty list finishes here, before the adapter is built, so imageViewerAdapter stays
        // unset on this path.
        if (imageViewerConfig.mediaList.isEmpty()) {
            this.finish()
            return
        }
        initialPosition = currentPosition.toLong()
        imageViewerAdapter = ImageViewerAdapter(
            imageViewerConfig.mediaList,
            MediaLoadManager.loader,
            initialPosition,
            adapterCallback,
            { onImageClick() },
            R.drawable.default_moment_avatar
        )
        binding.viewPager.adapter = imageViewerAdapter
        // Jumps without animation; the page callback is registered only afterwards, so the first
        // indicator is set explicitly below.
        binding.viewPager.setCurrentItem(currentPosition, false)
        binding.viewPager.registerOnPageChangeCallback(pageChangeCallback)
        // Every loadState emission rebinds all pages; the observer stops with this activity's
        // lifecycle.
        MediaLoadManager.loadState.observe(this) {
            imageViewerAdapter.notifyDataSetChanged()
        }
        // Always true at this point, since an empty list has already returned.
        if (imageViewerConfig.mediaList.isNotEmpty()) {
            updatePageIndicator(imageViewerConfig.currentIndex)
        }
    }

    private fun setupOptionBar() {
        // Without a moment the option bar gets no colours, counts or click listeners.
        val moment = imageViewerConfig.momentExtra?.moment ?: return
        // Gives the comment hint a rounded background with ios20 corners and a translucent fill.
        ShapeHelper.applyBackground(
            binding.editHint,
            ShapeHelper.corner(resources.getDimension(R.dimen.ios20).toInt())
                .fill(ShapeHelper.solid(ContextCompat.getColor(this, R.color.color_66ECECEF)))
        )
        val color = ContextCompat.getColor(this, R.color.color_ECECEF)
        optionBinding.shareText.setTextColor(color)
        ContextCompat.getDrawable(this, R.drawable.icon_moment_share)?.let {
            it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
            // Tint a copy so the shared drawable state stays untouched
            val tinted = DrawableCompat.wrap(it.constantState?.newDrawable() ?: it).mutate()
            DrawableCompat.setTint(tinted, color)
            optionBinding.shareIcon.setImageDrawable(tinted)
        }
        optionBinding.shareLayout.setOnClickListener {
        }
        updateCommentCount(moment)
        optionBinding.commentCount.setTextColor(color)
        ContextCompat.getDrawable(this, R.drawable.icon_moment_comment)?.let {
            it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
            // Same copy-then-tint step as the share icon, so the shared drawable keeps its own
            // colour.
            val tinted = DrawableCompat.wrap(it.constantState?.newDrawable() ?: it).mutate()
            DrawableCompat.setTint(tinted, color)
            optionBinding.commentIcon.setImageDrawable(tinted)
        }
        optionBinding.commentLayout.setOnClickListener {
            showCommentInput()
        }
        binding.editHint.setOnClickListener {
            showCommentInput()
        }
        updateLikeState(moment)
        optionBinding.likeLayout.setOnClickListener {
            // Nothing is redrawn here; the like state changes only when thumbUpResult emits and
            // updateLikeState reads the moment's stat again.
            viewModel.thumbUp(moment)
        }
        binding.commentView.setCallback(this)
        binding.commentView.setSendText("发送")
        binding.commentView.setOnClickListener {
        }
        binding.btnBack.setOnClickListener {
            onBackPressed()
        }
        viewModel.thumbUpResult.observe(this) {
            updateLikeState(moment)
        }
    }

    private fun updateLikeState(moment: Moment) {
        // Only a value of 1 counts as liked; any other value is drawn as not liked.
        val isLiked = moment.stat.thumbUpState == 1
        if (isLiked) {
            // The liked icon is shown with its own colours, while the unliked one is tinted grey
            // below.
            ContextCompat.getDrawable(this, R.drawable.icon_moment_liked)?.let {
                it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
                optionBinding.likeIcon.setImageDrawable(it)
            }
        } else {
            ContextCompat.getDrawable(this, R.drawable.icon_moment_like)?.let {
                it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
                val tinted = DrawableCompat.wrap(it.constantState?.newDrawable() ?: it).mutate()
                DrawableCompat.setTint(tinted, ContextCompat.getColor(this, R.color.color_ECECEF))
                optionBinding.likeIcon.setImageDrawable(tinted)
            }
        }
        val count = moment.stat.thumbUpCount
        optionBinding.likeCount.setTextColor(
            ContextCompat.getColor(this, if (isLiked) R.color.textRed07 else R.color.color_ECECEF)
        )
        // A count of 12 shows "12"; zero or less shows the thumbs_up label instead.
        optionBinding.likeCount.text = if (count > 0) "$count" else resources.getString(
            R.string.thumbs_up
        )
    }

    private fun updateCommentCount(moment: Moment) {
        // Comments and replies are added together, so 3 comments and 2 replies show "5"; a total
        // of zero shows the comment label.
        optionBinding.commentCount.text = if (moment.stat.commentCount + moment.stat.replyCount > 0) {
            "${moment.stat.commentCount + moment.stat.replyCount}"
        } else {
            getString(R.string.comment)
        }
    }

    private fun updatePageIndicator(position: Int) {
        // Position is zero-based, so position 2 of a five-item list shows "3/5".
        binding.indicator.text = "${position + 1}/${imageViewerConfig.mediaList.size}"
    }

    private fun shareImage(target: ShareTarget, url: String) {
    }

    private fun resolveImageUrl(url: String): String {
        return url
    }

    private fun isQrCodeLink(content: String): Boolean {
        return content.isNotEmpty()
    }

    private fun hideCommentInput() {
    }

    private fun openMomentDetail(extra: MomentExtra, moment: Moment) {
    }

    private fun onImageClick() {
    }

    private fun showCommentInput() {
    }

    private fun showImageLongClickDialog(activity: FragmentActivity) {
    }

    private fun handleQrCodeResult(content: String) {
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onDestroy() {
        // Runs before super so the pager stops sending page events to this activity as it is
        // destroyed.
        binding.viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Returned by getName as this page's name.
     */
    private var sourceTag: String = ""
    override fun onResume() {
        super.onResume()
    }

    override fun onSendText(text: String) {
    }

    override fun setInputVisible(visible: Boolean) {
    }

    override fun getName(): String {
        return sourceTag
    }

    override fun initWindow() {
    }

    /**
     * MAIN_ORDERED queues delivery on the main thread even when the event is posted from the main
     * thread, so the views are updated there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun handleCommentAndThumbUpEvent(event: CommentAndThumbUpEvent) {
        if (!::imageViewerConfig.isInitialized) return
        val moment = imageViewerConfig.momentExtra?.moment ?: return
        updateCommentCount(moment)
        updateLikeState(moment)
    }

    /**
     * Inner class, so besides the passed activity it writes the outer position fields directly.
     */
    private inner class PageChangeListener(private val activity: ImageViewerActivity) : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // Both positions move together, and notifyItemChanged rebinds the newly selected page.
            pendingPosition = position
            currentPosition = position
            updatePageIndicator(position)
            activity.imageViewerAdapter.notifyItemChanged(position)
        }
    }

    private inner class AdapterCallback(private val activity: ImageViewerActivity) : ImageViewerAdapter.Callback {
        override fun onImageLongClick() {
            // A long press on an image in the adapter opens the long-click dialog for this
            // activity.
            showImageLongClickDialog(activity)
        }
    }

    /**
     * A Glide target not bound to a view; resultUrl is used only in the failure report.
     */
    private inner class QrCodeTarget(
        private val activity: FragmentActivity, private val resultUrl: String,
    ) : CustomTarget<Drawable>() {
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            // Only bitmap-backed drawables can be scanned; any other drawable type shows the error
            // toast and closes the dialog.
            val bitmap = (resource as? BitmapDrawable)?.bitmap
            if (bitmap == null) {
                ToastUtil.show(getString(R.string.scan_qr_code_error))
                imageLongClickDialog?.dismiss()
                return
            }
            // Copying pixels and decoding run off the main thread; lifecycleScope cancels the work
            // if the activity is destroyed.
            lifecycleScope.launch(Dispatchers.IO) {
                // One Int per pixel, so a 1080×1920 image needs 2,073,600 entries, about 8 MB.
                val pixels = IntArray(bitmap.width * bitmap.height)
                bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
                val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
                // decode throws when no code is found; runCatching turns any failure into null.
                val qrResult = runCatching {
                    MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(source))).text
                }.getOrNull()

                withContext(Dispatchers.Main) {
                    // An empty decoded text is treated like a failure and shows the error toast.
                    if (!qrResult.isNullOrEmpty()) {
                        handleQrCodeResult(qrResult)
                    } else {
                        ToastUtil.show(
                            activity.getString(
                                R.string.scan_qr_code_error
                            )
                        )
                    }

                    // The dialog is dismissed on both the success and failure paths.
                    imageLongClickDialog?.dismiss()
                }
            }
        }

        override fun onLoadCleared(placeholder: Drawable?) {
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            // Reports the failing URL first, then tells the user and closes the dialog.
            ErrorReporter.report(Throwable("onLoadFailed: $resultUrl"))
            ToastUtil.show(getString(R.string.scan_qr_code_error))
            imageLongClickDialog?.dismiss()
        }
    }

}
