/*
 * Renders one moment entry in a feed: the text body, a topic or activity chip, a link card, the
 * first hot comment and an operations bar, and hands the body, footer and operations bar to child
 * views from the inflated layout. setMomentListEntity first stores the source page, id and tag and
 * the AbstractTask settings, then runs each bind step, and every step reads mEntity and
 * fromEntity. The show and bind methods therefore assume setMomentListEntity has already run,
 * because reading the lateinit fromEntity before it is set throws. Rebinding an entity for which
 * isSameEntity holds only swaps the reference. The bindEntity, bindFooter and refreshEntity
 * overrides run the interface's own handling and then forward to child views.
 */
package com.talvavia.ivy.moment.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.talvavia.ivy.common.view.ShowMoreTextView

import app.suite.core.common.contract.moment.MomentBindable
import app.suite.core.common.data.moment.AbstractTask
import app.suite.core.common.data.moment.ActivityDetailParams
import app.suite.core.common.data.moment.MomentEntity
import app.suite.core.common.data.moment.TopicDetailParams
import app.suite.core.common.provider.ProviderLocator
import app.suite.core.common.util.DimenUtils
import app.suite.core.moment.R
import app.suite.core.moment.databinding.ItemMomentContentBinding
import app.suite.core.ui.ext.activity
import app.suite.core.ui.style.applyViewStyle
import app.suite.core.ui.style.roundedShape
import app.suite.core.ui.style.solidColor
import app.suite.core.ui.text.span.SpanBuilder

class MomentContentView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), MomentBindable {

    override var mEntity: MomentEntity? = null
    /**
     * Read both during binding and later inside click listeners, so a later setMomentListEntity
     * changes what an already attached topic click checks.
     */
    private lateinit var fromEntity: AbstractTask

    private var sourcePage: String? = null
    private var sourceId: String? = null
    private var sourceTag: String? = null

    private val binding = ItemMomentContentBinding.bind(
        View.inflate(context, R.layout.item_moment_content, this)
    )

    override fun setMomentListEntity(
        entity: MomentEntity,
        fromPage: String?,
        fromId: String?,
        fromTag: String?,
        position: Int,
        total: Int,
        fromEntity: AbstractTask,
        unfoldCallback: (() -> Unit)?
    ) {
        this.fromEntity = fromEntity
        this.sourcePage = fromPage
        this.sourceId = fromId
        this.sourceTag = fromTag
        // When the incoming entity matches the current one, only the reference is replaced and
        // none of the child views is rebound here.
        if (mEntity?.isSameEntity(entity) == true) {
            mEntity = entity
        } else {
            mEntity = entity

            showContentText()
            binding.body.setMomentListEntity(
                entity,
                fromPage,
                fromId,
                fromTag,
                position,
                total,
                fromEntity,
                unfoldCallback
            )
            binding.footer.setMomentListEntity(entity, fromEntity)
            bindTopicCard()
            bindLinkCard()
            showHotComment()
            // Simple mode hides the operations bar, but the bar is still bound in the next
            // statement.
            binding.momentOps.visibility = if (fromEntity.isSimpleMode) View.GONE else View.VISIBLE
            binding.momentOps.setMomentListEntity(
                entity,
                fromPage,
                fromId,
                fromTag,
                fromEntity,
                unfoldCallback
            )
        }
    }

    fun showContentText() {
        val contentText = mEntity?.content?.text
        // Null and empty text both hide the view, while text made only of spaces is still shown.
        if (contentText.isNullOrEmpty()) {
            binding.content.visibility = View.GONE
            return
        }
        binding.content.visibility = View.VISIBLE
        // The type check guards the ShowMoreTextView-only calls; if the layout supplies another
        // view type, it is only made visible and gets no text.
        if (binding.content is ShowMoreTextView) {
            (binding.content as ShowMoreTextView).run {
                text = contentText
                setForbidFold(true)
                setUnfoldText("查看全文")
                setFoldColor(Color.parseColor("#FF00B49C"))
                setIsNormalTextView(fromEntity.isSimpleMode)
                setCanCache(fromEntity.isSimpleMode)
                // Outside simple mode the text is capped at six lines; in simple mode maxLines
                // keeps whatever the view already had.
                if (!fromEntity.isSimpleMode) {
                    maxLines = 6
                }
            }
        }
    }

    fun bindTopicCard() {
        val topic = mEntity?.topic
        // A topic with heatCount of zero or below is hidden exactly like a missing topic.
        if (topic == null || topic.heatCount <= 0) {
            binding.topicName.visibility = GONE
            return
        }
        binding.topicName.visibility = VISIBLE
        binding.topicName.text = topic.name
        // Type 0 selects the topic icon and colours, and every other type gets the activity
        // variants, although only type 1 reacts to taps below.
        val drawableRight = if (topic.type == 0) {
            ContextCompat.getDrawable(context, R.drawable.icon_moment_topic)
        } else {
            ContextCompat.getDrawable(context, R.drawable.icon_moment_activity)
        }
        drawableRight?.setBounds(0, 0, DimenUtils.dpToPx(12f), DimenUtils.dpToPx(12f))
        val textColor = if (topic.type == 0) {
            ContextCompat.getColor(context, R.color.textSecondary)
        } else {
            ContextCompat.getColor(context, R.color.textOrange06)
        }
        val drawableLeft = ContextCompat.getDrawable(context, R.drawable.arrow_right_gray)?.run {
            // A fresh copy from constantState is wrapped and mutated so the tint applies only to
            // this arrow and not to other drawables that share the resource's state.
            val right = DrawableCompat.wrap(this.constantState?.newDrawable() ?: this).mutate()
            DrawableCompat.setTint(right, textColor)
            right.setBounds(0, 0, DimenUtils.dpToPx(6f), DimenUtils.dpToPx(8f))
            right
        }
        // If the arrow cannot be loaded, no compound drawables are set, so the type icon is
        // dropped too and any icons from a previous bind remain. Despite the names, drawableRight
        // fills the left slot and the arrow fills the right slot.
        if (drawableLeft != null) {
            binding.topicName.setCompoundDrawables(drawableRight, null, drawableLeft, null)
        }
        binding.topicName.setTextColor(textColor)

        binding.topicName.applyViewStyle(
            roundedShape(resources.getDimension(R.dimen.ios16).toInt())
                .setBgColor(
                    solidColor(
                        if (topic.type == 0) {
                            ContextCompat.getColor(context, R.color.fillActive)
                        } else {
                            ContextCompat.getColor(context, R.color.color_FFF1E9)
                        }
                    )
                )
        )

        // The topic is captured when the listener is attached, but the lock flags are read from
        // fromEntity at tap time, so a locked task ignores the tap without navigating.
        binding.topicName.setOnClickListener {
            if (topic.type == 0) {
                if (fromEntity.isTopicLocked) {
                    return@setOnClickListener
                }
                ARouter.getInstance().build("/module_moment/topic_detail").withParcelable(
                    "topic_detail_params", TopicDetailParams(topic, "动态中话题")
                ).navigation(activity)
            } else if (topic.type == 1) {
                if (fromEntity.isActivityLocked) {
                    return@setOnClickListener
                }
                ARouter.getInstance().build("/module_moment/activity_detail").withParcelable(
                    "activity_detail_params", ActivityDetailParams(topic, "动态中活动")
                ).navigation(activity)
            }
        }
    }

    fun bindLinkCard() {
        val link = mEntity?.link
        // Only link type 1 is rendered as a card; any other type, or a missing link, hides the
        // container.
        if (link == null || link.type != 1) {
            binding.linkContainer.visibility = GONE
            return
        }
        binding.linkContainer.visibility = VISIBLE
        binding.linkContainer.setOnClickListener {
            // If getCommonProvider returns null, the tap does nothing.
            ProviderLocator.getCommonProvider()
                ?.navigateToH5(link.url, activity = binding.linkText.activity)
        }
        binding.linkText.text = link.title
        binding.linkDesc.text = link.desc
        // The cover and the avatar fall back to bundled drawables both while loading and on
        // failure, so a reused row shows the default image instead of the previous link's image.
        Glide.with(binding.linkCover).load(link.cover).placeholder(R.drawable.moment_link_default_bg)
            .error(R.drawable.moment_link_default_bg).into(binding.linkCover)
        Glide.with(binding.linkAvatar).load(link.icon)
            .placeholder(R.drawable.default_moment_avatar)
            .error(R.drawable.default_moment_avatar).into(binding.linkAvatar)
    }

    fun showHotComment() {
        val hotCommentList = mEntity?.hotComments
        // The container is hidden unless the task enables hot comments and the list has entries,
        // and only the first comment is displayed.
        if (!fromEntity.showHotComment || hotCommentList.isNullOrEmpty()) {
            binding.hotCommentContainer.visibility = View.GONE
        } else {
            binding.hotCommentContainer.visibility = View.VISIBLE
            val firstHotComment = hotCommentList[0]
            // Long nicknames are cut to six characters
            val hotCommentHead = firstHotComment.author.nickname.let {
                if (it.length > 6) {
                    it.substring(0, 6) + "…"
                } else {
                    it
                }
            }
            val sp = SpanBuilder()
            // The nickname and the colon form one span with a click listener that receives this
            // view, and the comment text is appended after it without a listener.
            sp.append(hotCommentHead + "：", HotCommentClickListener(this))
            sp.append(firstHotComment.content)
            binding.hotComment.movementMethod = null
            binding.hotComment.text = sp.build()
        }
    }

    /**
     * Each override runs the interface's default handling first and then forwards to the child
     * that owns that part: the operations bar for entity and refresh updates, and the footer for
     * footer updates.
     */
    override fun bindEntity(entity: MomentEntity) {
        super.bindEntity(entity)
        binding.momentOps.bindEntity(entity)
    }

    override fun bindFooter(entity: MomentEntity) {
        super.bindFooter(entity)
        binding.footer.bindEntity(entity)
    }

    override fun refreshEntity(entity: MomentEntity) {
        super.refreshEntity(entity)
        binding.momentOps.refreshEntity(entity)
    }
}
