/*
 * Shows a titled like counter with an optional blurred avatar and a new-count badge. The title is
 * read once from the XML attribute like_item_title. setData decides between two looks. If there is
 * an avatar and the count is 1 to 999, the blurred avatar is visible, the count uses small white
 * text and the badge sits further out. Otherwise the avatar is invisible, the count uses larger
 * title-colour text and the badge sits closer in.
 */
package com.talvavia.ivy.mine.profile.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.shared.core.common.model.user.AvatarUser
import app.shared.core.common.util.DensityUtil
import app.shared.core.res.R
import app.shared.core.res.databinding.ProfileLikeItemBinding

class ProfileLikeItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding: ProfileLikeItemBinding
    private val title: String

    init {
        // The typed array is recycled right after the title is read. A missing attribute gives an
        // empty title.
        val t = context.obtainStyledAttributes(attrs, R.styleable.ProfileLikeItemView)
        this.title = t.getString(R.styleable.ProfileLikeItemView_like_item_title) ?: ""
        t.recycle()

        binding = ProfileLikeItemBinding.bind(inflate(context, R.layout.profile_like_item, this))
        // Clipping is turned off so the badge, pushed out by negative margins, can draw past this
        // view's bounds.
        clipChildren = false
        clipToPadding = false
        applyTitle()
    }

    /**
     * Appends square resize and blur parameters to the URL. For example, "a.jpg" with size 90
     * becomes "a.jpg?imageView2/1/w/90/h/90|imageMogr2/blur/50x10". A URL that already has "?"
     * gets "|" as the separator instead. A null URL gives "".
     */
    private fun buildBlurUrl(size: Int, url: String?) =
        url?.let {
            it + if (it.contains("?")) {
                "|imageView2/1/w/$size/h/$size" + "|imageMogr2/blur/50x10"
            } else {
                "?imageView2/1/w/$size/h/$size" + "|imageMogr2/blur/50x10"
            }
        } ?: ""

    private fun applyTitle() {
        binding.tvTitle.text = title
    }

    fun setData(count: Int, newCount: Int, avatar: String) {
        // A count of 0, or one above 999, falls to the else branch even when there is an avatar.
        if (avatar.isNotEmpty() && count > 0 && count <= 999) {
            binding.ivLikeAvatar.visibility = View.VISIBLE
            // The blur size is the ios30 dimension in pixels, so the requested image matches the
            // avatar's displayed size.
            binding.ivLikeAvatar.setUser(AvatarUser.getUserWithAvatar(buildBlurUrl(
                DensityUtil.dimenPx(binding.ivLikeAvatar.context, R.dimen.ios30), avatar
            )))
            binding.tvLikeCount.textSize = 16f
            binding.tvLikeCount.setTextColor(
                ContextCompat.getColor(binding.tvLikeCount.context, R.color.textWhite)
            )
            (binding.iwNewCount.layoutParams as LayoutParams).apply {
                // The negative margins push the badge up and right by 16 dp, past the avatar's
                // corner.
                topMargin = DensityUtil.dpToPx(this@ProfileLikeItemView, -16f)
                rightMargin = DensityUtil.dpToPx(this@ProfileLikeItemView, -16f)
                // The params are assigned back because mutating them alone does not request a new
                // layout.
                binding.iwNewCount.layoutParams = this
            }
        } else {
            // INVISIBLE keeps the avatar's space, so the layout does not shift between the two
            // states.
            binding.ivLikeAvatar.visibility = View.INVISIBLE
            binding.tvLikeCount.textSize = 22f
            binding.tvLikeCount.setTextColor(
                ContextCompat.getColor(binding.tvLikeCount.context, R.color.textTitle)
            )
            (binding.iwNewCount.layoutParams as LayoutParams).apply {
                topMargin = DensityUtil.dpToPx(this@ProfileLikeItemView, -12f)
                rightMargin = DensityUtil.dpToPx(this@ProfileLikeItemView, -12f)
                binding.iwNewCount.layoutParams = this
            }
        }
        // The count text is always set, so 1500, for example, shows as "1500" in the larger style
        // with no avatar.
        binding.tvLikeCount.text = count.toString()
        binding.iwNewCount.setNumber(newCount)
    }
}
