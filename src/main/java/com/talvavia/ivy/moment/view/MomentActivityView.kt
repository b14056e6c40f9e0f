/*
 * Shows a topic moment as an activity card. The item layout is inflated into this ConstraintLayout
 * at construction. setTopicMomentInfoEntity calls the interface's own version first, then fills
 * the title, cover, participant count, background and join label from the entity.
 * getAvatarsContainer exposes the flAvatar frame so MomentEntityView code can place avatars there.
 */
package com.talvavia.ivy.moment.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import lib.app.core.moment.R
import lib.app.core.moment.databinding.ItemMomentActivityBinding
import lib.app.core.topic.entity.TopicMomentInfo
import lib.app.core.topic.util.CountFormatter
import lib.app.core.topic.view.MomentEntityView

class MomentActivityView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) , MomentEntityView {

    /**
     * Passing this as the root attaches the inflated layout to this view, and bind then maps the
     * returned root's children.
     */
    private val binding = ItemMomentActivityBinding.bind(View.inflate(context,R.layout.item_moment_activity,this))

    override fun setTopicMomentInfoEntity(entity: TopicMomentInfo) {
        super.setTopicMomentInfoEntity(entity)
        binding.run {
            tvTitle.text = entity.title
            Glide.with(ivCover).load(entity.cover).into(ivCover)
            // A count of zero or less shows a fixed watching label instead of a formatted number
            // plus the people-involved suffix.
            if (entity.participantCount > 0) {
                tvCount.text = CountFormatter.format(entity.participantCount) + resources.getString(R.string.people_involved_in)
            } else {
                tvCount.text = "正在围观"
            }
            // The fillActive color shows while the background loads and stays if the load fails.
            Glide.with(context).load(entity.backgroundUrl)
                .placeholder(ColorDrawable(ContextCompat.getColor(context, R.color.fillActive)))
                .error(ColorDrawable(ContextCompat.getColor(context, R.color.fillActive)))
                .into(ivBackground)
            tvJoin.text = "+ 立即参与"
        }
    }

    override fun getAvatarsContainer(): FrameLayout {
        return binding.flAvatar
    }
}
