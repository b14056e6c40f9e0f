/*
 * Shows a user's avatar in the inflated root view, works out its URL and nickname from several
 * sources, and opens a profile-related screen on click. Styled attributes read in the constructor
 * set clickability, blur, URL handling, tracking strings and stroke, which applyStrokeStyle then
 * applies. setUser stores the user and runs bindUser, which picks a URL source, shapes it with
 * processUrl and loads it through loadAvatar. The click handler reads the stored user, nickname,
 * exposureInto and comeFrom, so nothing happens on a click until setUser has run.
 */
package com.talvavia.ivy.business.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.core.common.base.R
import app.core.common.base.databinding.HeadIconViewBinding
import app.core.common.base.global.AppGlobal
import app.core.common.base.model.entity.SimpleUser
import app.core.common.base.model.entity.UserPageParam
import app.client.base.common.provider.ProviderManager
import app.core.common.base.track.EventTracker
import lib.app.core.UserManager
import app.core.common.util.res.ext.getColorStateListCompat
import com.app.common.util.activity.ActivityUtils
import com.bumptech.glide.Glide

class HeadIconView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.headIconViewStyle,
    defStyleRes: Int = R.style.HeadIconView

) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Set only through setUser. Reading it earlier throws, so handleClick checks it first and
     * bindUser requires it.
     */
    private lateinit var user: SimpleUser
    private var avatarUrl: String = ""
    private var nickname: String = ""

    /**
     * Comes from the headIconClickable attribute, default true, and changes afterwards only
     * through setHeadIconClickable.
     */
    private var headIconClickable = true

    /**
     * 头像模糊，默认不模糊
     */
    var headIconBlur = false

    /**
     * 保持原始的链接，不裁剪，不模糊
     */
    private var keepOriginUrl = false

    private var urlSuffix: String = ""

    var exposureInto: String = ""

    var comeFrom: String = ""

    private val binding: HeadIconViewBinding

    private var strokeColor: ColorStateList? = null
    private var strokeWidth: Float = 0f

    init {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.HeadIconView, defStyleAttr, defStyleRes)

        try {
            headIconClickable =
                typedArray.getBoolean(R.styleable.HeadIconView_headIconClickable, true)
            headIconBlur = typedArray.getBoolean(R.styleable.HeadIconView_headIconBlur, false)
            keepOriginUrl = typedArray.getBoolean(R.styleable.HeadIconView_keepOriginUrl, false)
            urlSuffix = typedArray.getString(R.styleable.HeadIconView_urlSuffix) ?: ""
            exposureInto = typedArray.getString(R.styleable.HeadIconView_exposureInto).orEmpty()
            strokeColor = typedArray.getColorStateListCompat(context, R.styleable.HeadIconView_strokeColor)
            strokeWidth = typedArray.getDimension(R.styleable.HeadIconView_strokeWidth, 0f)
        } finally {
            typedArray.recycle()
        }

        // Attached to this frame. binding.root is the view that gets the stroke, padding, click
        // listener and Glide loads.
        binding = HeadIconViewBinding.inflate(LayoutInflater.from(context), this, true)
        // Must follow inflation because it touches binding.root. No user is set yet here, so only
        // stroke and click state take effect.
        applyStrokeStyle()
    }

    fun setHeadIconClickable(headIconClickable: Boolean) {
        // Skips a repeated listener change, since init already applied the attribute value.
        if (this.headIconClickable == headIconClickable) return
        this.headIconClickable = headIconClickable
        updateClickable()
    }

    fun setUser(user: SimpleUser) {
        this.user = user
        bindUser()
    }

    /**
     * Requires setUser first. Sources are tried in order: the user's own avatar, the cached user
     * by uid, the signed-in user's info, then a fetch when canFetch is set. A uid of 0 or an empty
     * userKey stops before any lookup and leaves the current image.
     */
    fun bindUser() {

        val current = user

        nickname = current.nickname

        if (current.avatar.isNotEmpty()) {
            avatarUrl = processUrl(current.avatar)
            loadAvatar()
            return
        }

        if (current.uid == 0L) {
            return
        }

        if (current.userKey.isEmpty()) return

        val friend = UserManager.getInstance().getCachedUser(current.uid)
        if (friend != null) {
            avatarUrl = processUrl(friend.avatarUrl)
            loadAvatar()
            return
        }

        val selfInfo = UserManager.getInstance().userInfo

        // For the signed-in user the nickname is also replaced, and the click handler later passes
        // that nickname on.
        if (selfInfo.uid == current.uid) {
            avatarUrl = processUrl(selfInfo.avatarUrl)
            nickname = selfInfo.nickname
            loadAvatar()
            return
        }

        if (current.canFetch) {
            UserManager.getInstance().fetchUserInfo(user.uid, current.userKey) { fetched ->
                // A view rebound to another user meanwhile keeps that user's avatar.
                if (user.uid != current.uid) return@fetchUserInfo
                avatarUrl = processUrl(fetched.avatarUrl)
                loadAvatar()
            }
        }
    }

    private fun processUrl(url: String): String {

        if (keepOriginUrl) return url

        // Example: "a.jpg" becomes "a.jpg?imageView2/2/w/300/h/300/ignore-error/1", and with blur
        // on it also gains "|imageMogr2/blur/50x50".
        var resultUrl = withResizeSuffix(url)

        var blur50SuffixUrl = resultUrl

        if (headIconBlur) {
            blur50SuffixUrl += "|imageMogr2/blur/50x50"
        }

        return blur50SuffixUrl
    }

    fun showDefaultAvatar() {
        // Cancels any pending load on the view, so a late result cannot replace the default
        // drawable.
        Glide.with(this).clear(binding.root)
        binding.root.setImageResource(R.drawable.avatar)
    }

    private fun updateClickable() {
        if (headIconClickable) {
            binding.root.setOnClickListener(AvatarClickListener(this))
        } else {
            binding.root.setOnClickListener(null)
            // setOnClickListener(null) leaves the view clickable, so this line turns that off as
            // well.
            binding.root.isClickable = false
        }
    }

    private fun applyStrokeStyle() {
        binding.root.setStrokeColor(strokeColor)
        binding.root.setStrokeWidth(strokeWidth)

        if (strokeWidth > 0f) {
            // Pads by half the stroke, truncated. A 5.0px stroke gives 5 / 2 = 2px on each side.
            val paddingLength = strokeWidth.toInt() / 2
            binding.root.setPadding(paddingLength, paddingLength, paddingLength, paddingLength)
        }

        // Rebinds a user that was set earlier. During init this check is always false.
        if (::user.isInitialized) {
            bindUser()
        }

        updateClickable()
    }

    private fun loadAvatar() {

        val activity = ActivityUtils.getActivity(this)
        // A null activity does not stop the load. Only a destroyed host does.
        if (activity != null && activity.isDestroyed) return

        Glide.with(this)
            .load(avatarUrl)
            .placeholder(R.drawable.avatar)
            .error(R.drawable.avatar)
            .into(binding.root)
    }

    companion object {

        private class AvatarClickListener(private val headIconView: HeadIconView) :
            View.OnClickListener {
            override fun onClick(v: View) {
                handleClick(headIconView, v)
            }
        }

        /**
         * Does nothing until a user is set. For the signed-in user, profileState picks the target:
         * 0 tracks a click and opens settings, 1 or 3 calls showUserAudit, and any other value
         * opens the user page. Other users always open the user page.
         */
        fun handleClick(headIconView: HeadIconView, v: View) {

            if (!headIconView::user.isInitialized) return
            val user = headIconView.user
            // Throws if the global user info holds no value at click time.
            val selfInfo = requireNotNull(AppGlobal.getInstance().userInfoEntity.value)


            if (user.uid == selfInfo.uid) {
                if (selfInfo.profileState == 0) {
                    EventTracker.getInstance().trackClick("mineTabEditTxt")
                    ProviderManager.getMineProvider()?.openSettings(ActivityUtils.getActivity(headIconView))
                } else if (selfInfo.profileState == 1 || selfInfo.profileState == 3) {
                    val activity = ActivityUtils.getActivity(headIconView) as? FragmentActivity
                    // Returns without any action when the host is not a FragmentActivity.
                    ProviderManager.getUserCommonProvider()?.showUserAudit(activity ?: return, selfInfo)
                } else {
                    val param = UserPageParam(
                        user.uid, user.userKey,
                        exposureInto = headIconView.exposureInto,
                        nickname = headIconView.nickname,
                        comeFrom = headIconView.comeFrom,
                    )
                    ProviderManager.getMineProvider()?.openUserPage(ActivityUtils.getActivity(headIconView), param)
                }
            } else {
                val param = UserPageParam(
                    user.uid, user.userKey,
                    exposureInto = headIconView.exposureInto,
                    nickname = headIconView.nickname,
                    comeFrom = headIconView.comeFrom,
                )

                ProviderManager.getMineProvider()?.openUserPage(ActivityUtils.getActivity(headIconView), param)
            }
        }

        /**
         * A URL that already has a query string, such as "a.jpg?x=1", is returned unchanged, so no
         * resize suffix is added.
         */
        fun withResizeSuffix(url: String): String {

            return if (url.contains("?")) {
                url
            } else {
                url + "?imageView2/2/w/300/h/300/ignore-error/1"
            }

        }
    }

}
