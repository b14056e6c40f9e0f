/*
 * Builds the bottom toolbar of a moment-publishing screen: image and video pick buttons, a
 * visibility range label, an anonymous toggle, and a topic area with a recommendation bar and a
 * selected-topic chip. bindParams must run first, because it sets the lateinit params and the
 * height callback that later topic code reads. Media and topic state is held by the enclosing
 * activity, reached through PublishMomentHost. Topic data flows from setTopicData into
 * selectTopicById, then reportTopicSelection, then applyTopic, which pushes the choice to the host
 * and the recommendation bar. Each chip refresh recomputes the bottom padding and passes it to the
 * callback.
 */
package com.talvavia.ivy.moment.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.core.view.ViewCompat
import app.shared.lib.common.util.DimenUtils
import app.shared.lib.common.util.ToastUtils
import app.shared.lib.common.util.ViewVisibilityUtils
import app.shared.lib.common.model.moment.PublishParams
import app.shared.lib.common.model.moment.TopicItem
import app.shared.lib.common.model.moment.TopicListEntity
import app.shared.lib.common.model.moment.VideoItem
import app.shared.lib.common.model.media.MediaItem
import app.shared.lib.common.track.TrackUtils
import app.shared.lib.ui.manager.ConfirmDialog
import app.shared.lib.ui.manager.TimeManager
import app.shared.lib.ui.ext.ActivityUtils
import app.shared.lib.ui.shape.ViewStyler
import app.shared.lib.module.R
import app.shared.lib.module.databinding.PublishMomentBottomOpsBinding

class PublishMomentBottomOpsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: PublishMomentBottomOpsBinding

    // 是否是全量的UI
    private var fullLayout = false

    // 发布参数
    private lateinit var params: PublishParams

    private var algorithmTopics = mutableListOf<TopicItem>() // 算法下发的可选话题列表
    private val operationTopics = mutableListOf<TopicItem>() // 运营配置的活动列表
    private val displayTopics = mutableListOf<TopicItem>() // 推荐栏展示的话题（最多3个）

    /**
     * Main-looper handler, so the dialog runnable posted on load can later be cancelled by
     * removeCallbacks on error.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * No-op until bindParams replaces it. It receives the padding computed by computeBottomPadding
     * whenever the topic chip is rebuilt.
     */
    private var blockHeightCallback: (bottom: Int) -> Unit = {}

    // 发布动态页 Activity 实现的接口
    interface PublishMomentHost {
        fun getSelectedMedia(): List<MediaItem>?
        fun getVideoMedia(): VideoItem?
        fun getSelectedTopic(): TopicItem?
        fun openImagePicker()
        fun openVideoPicker()
        fun openTopicPicker()
        fun requestTopicList(
            onLoaded: () -> Unit,
            onEmpty: () -> Unit,
            onError: () -> Unit,
        )

        fun applyTopicToHost(topic: TopicItem?)
    }

    /**
     * Null when the activity does not implement PublishMomentHost, in which case every host?. call
     * below does nothing.
     */
    private var host: PublishMomentHost? = null

    init {
        binding = PublishMomentBottomOpsBinding.bind(View.inflate(context, R.layout.item_publish_moment_bottom_ops, this))
        // Resolved once at construction, not re-read on attach.
        host = ActivityUtils.getActivity(this) as? PublishMomentHost
    }

    // region 初始化UI

    fun bindParams(params: PublishParams, onBlockHeightCallback: (bottom: Int) -> Unit) {
        this.blockHeightCallback = onBlockHeightCallback
        this.params = params

        // pickImage
        binding.pickImage.isVisible = params.showPickImage
        binding.pickImage.setOnClickListener {
            // 图片是否超过了9张
            val selectedMedia = host?.getSelectedMedia()
            // Null media counts as zero. With 9 already selected the toast shows and the picker
            // stays closed.
            if ((selectedMedia?.size ?: 0) >= 9) {
                ToastUtils.show("最多上传9张图片")
                return@setOnClickListener
            }
            // 是否已经添加了视频
            if (host?.getVideoMedia() != null) {
                ToastUtils.show("上传视频后无法再上传图片")
                return@setOnClickListener
            }
            // 打开图片选择弹窗
            host?.openImagePicker()
        }

        // pickVideo
        binding.pickVideo.isVisible = params.showPickVideo
        binding.pickVideo.setOnClickListener {
            // 视频是否超过了1个
            if (host?.getVideoMedia() != null) {
                ToastUtils.show("最多上传1个视频")
                return@setOnClickListener
            }
            // 是否已经添加了图片
            if (!host?.getSelectedMedia().isNullOrEmpty()) {
                ToastUtils.show("上传图片后无法再上传视频")
                return@setOnClickListener
            }
            // 打开视频选择弹窗
            host?.openVideoPicker()
        }

        // 发布范围
        binding.publishRange.isVisible = params.showPublishRange
        // Called with the default false, so the label always starts as public regardless of
        // params.
        setPublishRange()
        binding.publishRange.setOnClickListener {
            host?.openTopicPicker()
        }

        // 匿名
        binding.anonymousClick.isVisible = params.showAnonymous
        binding.anonymousCheckBox.isChecked = params.isAnonymous
        // The listener is attached only when params.isAnonymous is false. With anonymous preset,
        // tapping leaves the checkbox checked.
        if (!params.isAnonymous) binding.anonymousClick.setOnClickListener {
            binding.anonymousCheckBox.isChecked = binding.anonymousCheckBox.isChecked.not()
        }

        // 话题
        binding.topic.isVisible = params.showTopic
        binding.topic.setOnClickListener {
            fetchTopicList()
        }
        // A recommended topic is removable unless it is the preset topic and canRemoveTopic is
        // false. For example, with topicId=5 and canRemoveTopic=false, tapping 5 gives false and
        // tapping 7 gives true.
        binding.recommendTopic.setClickListener(
            { topic -> applyTopic(topic, params.topicId != topic.id || params.canRemoveTopic) },
            { applyTopic(null) },
            { fetchTopicList() }
        )
        // Starts with the empty-state chip, which also fires the height callback once before the
        // explicit call below.
        setSelectTopicOrSelectedActivity(null)

        // 控制主动态模块获取padding
        onBlockHeightCallback.invoke(computeBottomPadding())
    }

    // 计算padding
    fun computeBottomPadding(): Int {

        // Besides returning the padding, this stores fullLayout as a side effect. The result is
        // paddingBottom plus an extra amount picked by which rows are visible.
        val isTopicShow = ViewVisibilityUtils.isViewVisible(binding.topic)
        val isAllOpsShow = ViewVisibilityUtils.isViewVisible(binding.pickImage)
                && ViewVisibilityUtils.isViewVisible(binding.pickVideo)
                && ViewVisibilityUtils.isViewVisible(binding.publishRange)
                && ViewVisibilityUtils.isViewVisible(binding.anonymousClick)

        fullLayout = isTopicShow && isAllOpsShow

        var bottom = paddingBottom
        // For example, topic visible but publishRange hidden adds 52dp. Nothing visible adds 90dp,
        // the sum of the 52 and 38 cases.
        bottom += when {
            isTopicShow && isAllOpsShow -> 0
            isTopicShow && !isAllOpsShow -> DimenUtils.dpToPx(52f)
            !isTopicShow && isAllOpsShow -> DimenUtils.dpToPx(38f)
            else -> DimenUtils.dpToPx(90f)
        }
        return bottom
    }

    // 设置发布状态 true:发布范围仅自己可见 false:发布范围所有人可见
    fun setPublishRange(onlySelfVisible: Boolean = false) {
        binding.publishRange.text = context.getString(
            if (onlySelfVisible) R.string.moment_private
            else R.string.moment_public
        )
    }

    // pickImage、pickVideo图标
    fun setMediaStatus() {
        // Checked in order: selected images win, and a video needs isValid true. A non-null but
        // invalid video with no images falls to the default icons.
        when {
            // 当前有选择图片
            host?.getSelectedMedia().isNullOrEmpty().not() -> {
                binding.pickImage.setImageResource(R.drawable.icon_pick_image)
                binding.pickVideo.setImageResource(R.drawable.icon_not_pick_video)
            }
            // 当前有选择视频
            host?.getVideoMedia()?.isValid == true -> {
                binding.pickImage.setImageResource(R.drawable.icon_not_pick_image)
                binding.pickVideo.setImageResource(R.drawable.icon_pick_video)
            }
            // 都未选择
            else -> {
                binding.pickImage.setImageResource(R.drawable.icon_pick_image)
                binding.pickVideo.setImageResource(R.drawable.icon_pick_video)
            }
        }
    }

    // 是否是匿名发布 0非匿名 1匿名发布
    val anonymousStatus: Int get() = if (binding.anonymousCheckBox.isChecked) 1 else 0

    // 设置匿名状态
    fun setAnonymousStatus(status: Int = 0) {
        // Any status other than 1 unchecks.
        binding.anonymousCheckBox.isChecked = status == 1
    }

    // endregion

    // region: 话题

    // 选择话题或参与活动
    fun setSelectTopicOrSelectedActivity(topic: TopicItem? = null) {
        val bgColor: Int
        val text: String
        val textColor: Int
        val drawableLeft: Drawable?
        val drawableRight: Drawable?
        val defaultPadding = DimenUtils.dpToPx(8f)
        val pickRightPadding = DimenUtils.dpToPx(10f)
        val pickTopicRightPadding = DimenUtils.dpToPx(8f)
        val rightPadding: Int

        // A non-null topic disables the topic button and hides recommendations. The null branch
        // shows recommendations but leaves binding.topic's enabled and visible state as it was.
        if (topic != null) {
            // 不可以删除
            binding.topic.isEnabled = false
            binding.topic.isVisible = true
            binding.recommendTopic.isVisible = false

            // 背景色
            bgColor = R.color.fillOrange01
            // 文本 title
            text = topic.title
            // 文本颜色
            textColor = ContextCompat.getColor(context, R.color.textOrange06)
            // 左边活动icon
            drawableLeft = ContextCompat.getDrawable(context, R.drawable.icon_moment_activity)
            // setCompoundDrawables uses the drawable's own bounds, so each icon is given an
            // explicit 12dp size here.
            drawableLeft?.setBounds(0, 0, DimenUtils.dpToPx(12f), DimenUtils.dpToPx(12f))
            rightPadding = pickRightPadding
            drawableRight = null
        } else {
            binding.recommendTopic.isVisible = true

            // 背景色
            bgColor = R.color.fillActive
            // 文本 title
            text = context.getString(R.string.participative_topic)
            // 文本颜色
            textColor = ContextCompat.getColor(context, R.color.textTitle)
            // 左边话题icon，复制一份后着色
            drawableLeft = ContextCompat.getDrawable(context, R.drawable.icon_moment_topic)
                ?.let { DrawableCompat.wrap(it.constantState?.newDrawable() ?: it).mutate() }
                ?.apply {
                    // The drawable was copied through constantState and mutated first, so this
                    // tint does not change other users of the same resource drawable.
                    DrawableCompat.setTint(this, textColor)
                    setBounds(0, 0, DimenUtils.dpToPx(12f), DimenUtils.dpToPx(12f))
                }
            // 右侧箭头
            drawableRight = ContextCompat.getDrawable(context, R.drawable.arrow_right_gray)
                ?.let { DrawableCompat.wrap(it.constantState?.newDrawable() ?: it).mutate() }
                ?.apply {
                    DrawableCompat.setTint(this, textColor)
                    setBounds(0, 0, DimenUtils.dpToPx(6f), DimenUtils.dpToPx(8f))
                }
            // The arrow icon gets 8dp right padding. The activity icon without an arrow gets 10dp.
            rightPadding = pickTopicRightPadding
        }

        // 背景样式
        ViewStyler.setBackground(
            binding.selectTopicOrSelectedActivity,
            ViewStyler.roundRect(DimenUtils.dpToPx(14f)).fill(
                ViewStyler.solidColor(ContextCompat.getColor(context, bgColor))
            )
        )
        // 文本
        binding.selectTopicOrSelectedActivity.text = text
        // 文本颜色
        binding.selectTopicOrSelectedActivity.setTextColor(textColor)
        // 左右两边的图片
        binding.selectTopicOrSelectedActivity.setCompoundDrawables(drawableLeft, null, drawableRight, null)
        // 间距
        binding.selectTopicOrSelectedActivity.setPadding(defaultPadding, 0, rightPadding, 0)

        // 控制主动态模块获取padding
        blockHeightCallback.invoke(computeBottomPadding())
    }

    // 获取话题列表
    private fun fetchTopicList() {
        // 当前有话题 && 话题不可删除 直接返回
        with(params) {
            // Stops when a preset topic cannot be removed. This reads lateinit params, so calling
            // it before bindParams throws.
            if (topicId != null && !canRemoveTopic) return
        }
        // Outside a FragmentActivity no request is made.
        val activity = ActivityUtils.getActivity(this) as? FragmentActivity
        if (activity != null) {
            val tag = "get_topic_list_" + TimeManager.now()
            // 获取话题列表弹窗
            val showTopicDialog = Runnable {
                ConfirmDialog.show(activity.supportFragmentManager, "")
            }
            // Load success posts the dialog to the main thread. Empty hides the recommendation
            // bar. Error removes the dialog runnable if it is still queued.
            host?.requestTopicList(
                { mainHandler.post(showTopicDialog) },
                { binding.recommendTopic.isVisible = false },
                { mainHandler.removeCallbacks(showTopicDialog) },
            )
        }
    }

    // 根据话题id选中话题
    fun selectTopicById(topicId: Long, canRemove: Boolean = true) {
        // 算法话题
        for (index in algorithmTopics.indices) {
            val item = algorithmTopics[index]
            if (item.type == 0 && item.id == topicId) {
                reportTopicSelection(true, index, item, canRemove)
                break
            }
        }

        // 运营配置话题
        for (index in operationTopics.indices) {
            val item = operationTopics[index]
            if (item.type == 0 && item.id == topicId) {
                reportTopicSelection(false, index, item, canRemove)
                break
            }
        }
    }

    fun reportTopicSelection(isAlgorithm: Boolean, index: Int, item: TopicItem, canRemove: Boolean) {
        applyTopic(item, canRemove)
        val function = if (isAlgorithm) "算法推荐" else "运营配置"
        // Position is reported 1-based: index 2 is reported as 3.
        TrackUtils.getReporter().onTopicSelect(function, index + 1)
    }

    /**
     * The host is updated before the recommendation bar, which gets the display list, the
     * selection and canRemove. The chip's visibility then follows canRemove.
     */
    fun applyTopic(topic: TopicItem?, canRemove: Boolean = true) {
        // 选中的话题
        host?.applyTopicToHost(topic)

        // 推荐列表
        binding.recommendTopic.setTopicList(displayTopics, topic, canRemove)
        // 已选列表
        binding.selectTopicOrSelectedActivity.isVisible = canRemove
    }

    // 获取话题列表成功
    fun setTopicData(entity: TopicListEntity) {
        // 重置本地数据
        this.operationTopics.clear()
        // Both lists are replaced, not merged, so topics from an earlier load are dropped.
        this.operationTopics.addAll(entity.operationTopics)
        this.algorithmTopics.clear()
        this.algorithmTopics.addAll(entity.algorithmTopics)
        this.displayTopics.clear()
        // Keeps at most the first 3. A list of 5 yields the first three, a list of 2 yields both,
        // and an empty list yields none.
        this.displayTopics.addAll(entity.recommendTopics.subList(0, 3.coerceAtMost(entity.recommendTopics.size)))

        // 宿主当前选中的话题
        val currentTopic = host?.getSelectedTopic()
        val currentId = currentTopic?.id
        val currentCategory = currentTopic?.type

        // 清空原本的话题
        applyTopic(null)

        // 选中正确的话题
        if (currentId != null && currentId > 0 && currentCategory != null && currentCategory == 0) {
            val currentTopicId = params.topicId
            // Removable unless it equals the preset params.topicId and canRemoveTopic is false.
            // For example, current 5 with preset 5 and canRemoveTopic=false gives false.
            val canRemove = (currentTopicId == null || currentId != currentTopicId) || params.canRemoveTopic
            // 选中话题
            selectTopicById(currentId, canRemove)
        }
    }

    // endregion

    // 当前视图处于Activity中
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // On each attach, sets on the activity's decor view a listener that returns the insets
        // unchanged, replacing any listener set there before.
        ActivityUtils.getActivity(this)?.window?.decorView?.let { root ->
            ViewCompat.setOnApplyWindowInsetsListener(root) { _, insets ->
                insets
            }
        }
    }
}
