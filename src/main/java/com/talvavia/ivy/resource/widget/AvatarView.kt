/*
 * Image view that loads the avatar URL from AvatarInfo into itself through Glide. The request is
 * tied to this view, so a later call replaces an earlier load.
 */
package com.talvavia.ivy.resource.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.talvavia.ivy.base.entity.user.AvatarInfo

/** A user's avatar picture. */
class AvatarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    fun setAvatar(info: AvatarInfo) {
        Glide.with(this).load(info.avatar).into(this)
    }
}
