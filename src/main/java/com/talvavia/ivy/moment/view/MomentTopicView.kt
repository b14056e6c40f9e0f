/*
 * Fills a topic card from a TopicMomentInfo: a blurred avatar background, the avatar, the title,
 * the cover, an optional featured user, a description and a participant line. The featured user is
 * the first entry in users with a non-empty intro. When one exists, its nickname, its gender icon
 * and a joined city, school and tag line are shown, and its intro becomes the description.
 * Otherwise the user row is hidden and the topic's defaultDesc is used. The avatar stack container
 * is exposed through getAvatarsContainer.
 */
package com.talvavia.ivy.moment.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide

import app.suite.core.common.tag.TagDictionary
import app.suite.core.common.util.DimenUtils
import app.suite.core.feature.format.CountFormatter
import app.suite.core.feature.topic.TopicMomentInfo
import app.suite.core.feature.widget.TopicMomentContract
import app.suite.core.moment.R
import app.suite.core.moment.databinding.ItemMomentTopicBinding

class MomentTopicView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), TopicMomentContract {

    private val binding = ItemMomentTopicBinding.bind(
        View.inflate(
            context,
            R.layout.item_moment_topic,
            this
        )
    )

    override fun setTopicMomentInfoEntity(topicMomentInfo: TopicMomentInfo) {
        super.setTopicMomentInfoEntity(topicMomentInfo)
        // Blurred copy of the avatar used as the card background
        Glide.with(binding.blurBackground)
            .load(
                topicMomentInfo.avatarUrl + if (topicMomentInfo.avatarUrl.contains(
                        "?"
                    )
                ) {
                    "|"
                } else {
                    "?"
                } + "imageMogr2/blur/50x10"
            ).error(R.drawable.default_moment_avatar)
            .placeholder(R.drawable.default_moment_avatar).into(binding.blurBackground)
        Glide.with(binding.topicAvatar)
            .load(topicMomentInfo.avatarUrl)
            .placeholder(R.drawable.default_moment_avatar)
            .error(R.drawable.default_moment_avatar).into(binding.topicAvatar)
        binding.topicTitle.text = topicMomentInfo.title
        // Unlike the avatar images, the cover has no placeholder or error drawable.
        Glide.with(binding.cover).load(topicMomentInfo.coverUrl)
            .into(binding.cover)

        val demoUserInfo = topicMomentInfo.users.find { it.intro.isNotEmpty() }
        val desc: String
        if (demoUserInfo == null) {
            binding.userInfo.visibility = View.GONE
            // Without a featured user, the description box is fixed at 40dp. Assigning
            // layoutParams back makes the new height take effect, and the other branch restores
            // WRAP_CONTENT for a reused view.
            binding.content.layoutParams.apply {
                height = DimenUtils.dpToPx(40f)
                binding.content.layoutParams = this
            }
            desc = topicMomentInfo.defaultDesc
        } else {
            binding.userInfo.visibility = View.VISIBLE
            binding.atSign.text = "@"
            binding.nickname.text = demoUserInfo.nickname
            binding.genderIcon.setImageResource(
                if ((demoUserInfo.gender == 1)) R.drawable.icon_moment_male else R.drawable.icon_moment_female
            )
            var city = demoUserInfo.city
            val school = demoUserInfo.school
            val tagType = demoUserInfo.tagType
            var tag = ""
            // A tag is used only when tagType is 0 and the key is found in TagDictionary;
            // otherwise it stays empty.
            if (tagType == 0) {
                val label = TagDictionary.getLabels()[demoUserInfo.tagKey]
                if (label != null) {
                    tag = label
                }
            }
            if (school.isNotEmpty()) {
                // Parts are joined with "·", and the separator is skipped while the text so far is
                // empty: city "X", school "Y" and tag "Z" give "X·Y·Z", and an empty city with
                // school "Y" gives "Y".
                city = "${city}${if (city.isEmpty()) school else "·${school}"}"
            }
            val city_and_tag = if (tag.isNotEmpty()) {
                "${city}${if (city.isEmpty()) tag else "·${tag}"}"
            } else {
                city
            }
            binding.userDesc.text = city_and_tag
            binding.content.layoutParams.apply {
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                binding.content.layoutParams = this
            }
            desc = demoUserInfo.intro
        }
        binding.content.text = desc
        // A count of zero or below shows a fixed label instead of a formatted number.
        if (topicMomentInfo.participantCount > 0) {
            binding.participantCount.text =
                "${CountFormatter.format(topicMomentInfo.participantCount)}${resources.getString(R.string.people_involved_in)}"
        } else {
            binding.participantCount.text = "正在围观"
        }
        binding.joinDiscussion.text = "+ 加入话题讨论"
    }

    override fun getAvatarsContainer(): FrameLayout {
        return binding.flAvatar
    }

}
