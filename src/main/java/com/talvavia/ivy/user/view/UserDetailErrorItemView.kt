/*
 * Builds the error header of a user detail page. The layout is inflated in init. setEmptyAvatar
 * then picks one error case from the viewer's and the target's state, loads a blurred target
 * avatar behind a mask, and sizes and shows the status icon, text and placeholder card. The target
 * and related-user list are stored in fields so that updateFeelingState can read them.
 * setEmptyAvatar must run before updateFeelingState, because target is lateinit, and it calls
 * updateFeelingState itself once the text is set.
 */
package com.talvavia.ivy.user.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.app.main.base.shape.ShapeUtil
import com.app.main.core.account.AccountManager
import com.app.main.core.ban.BanManager
import com.app.main.core.data.model.RelatedUser
import com.app.main.core.data.model.RelationChecks
import com.app.main.core.data.model.UserProfile
import com.app.main.user.R
import com.app.main.user.databinding.BaseTask
import com.bumptech.glide.Glide

/**
 * 主页顶部错误页
 */
class UserDetailErrorItemView(
    context: Context,
    attributeSet: AttributeSet?,
    defStyleAttr: Int,
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    /**
     * Both shorter constructors delegate to the primary one, so the init inflation runs once
     * whichever is used; the one-argument form passes a null attribute set and default style 0.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    /**
     * Assigned once, in init through initBinding; it is lateinit, so any read before that throws.
     */
    lateinit var mBinding: BaseTask

    /**
     * Assigned only by setEmptyAvatar; updateFeelingState reads it and throws
     * UninitializedPropertyAccessException if called first.
     */
    private lateinit var target: UserProfile
    private var relatedUsers: List<RelatedUser>? = null

    /**
     * Pixel sizes computed on first use from the screen density and truncated; at density 2.75,
     * dp60 is 165 and dp45 is 123 (from 123.75).
     */
    private val dp60: Int by lazy { (60 * resources.displayMetrics.density).toInt() }
    private val dp45: Int by lazy { (45 * resources.displayMetrics.density).toInt() }

    init {
        initBinding()
    }

    fun initBinding() {
        // inflate attaches the layout to this view and returns this view, so the binding is built
        // from the ConstraintLayout itself; calling initBinding again would inflate a second copy.
        mBinding = BaseTask.bind(inflate(context, R.layout.item_user_detail_error_view, this))
    }

    /**
     * Shows the badge only when the target is someone else and all four feeling fields are
     * non-null; the first true flag, in the order special, relation, normal, picks the like state
     * and text size.
     */
    fun updateFeelingState() {
        val currentUser = AccountManager.getInstance().currentUser()
        val showFeeling = target.userId() != currentUser.userId()
                && target.isSpecialFeeling() != null
                && target.isRelationFeeling() != null
                && target.isNormalFeeling() != null
                && target.feelingDetail() != null

        if (showFeeling) {
            // Default horizontal badge padding; only the relation case replaces it, with ios6 on
            // the left and ios5 on the right.
            var moreLeft = resources.getDimension(R.dimen.ios9).toInt()
            var moreRight = resources.getDimension(R.dimen.ios9).toInt()
            // The !! calls cannot throw here because showFeeling already required each flag to be
            // non-null.
            when {
                target.isSpecialFeeling()!! -> {
                    mBinding.myFeelingState.visibility = View.VISIBLE
                    mBinding.myFeelingState.setTextSize(R.dimen.ios_text10)
                    mBinding.myFeelingState.setLikeState(3)
                }
                target.isRelationFeeling()!! -> {
                    mBinding.myFeelingState.visibility = View.VISIBLE
                    moreLeft = resources.getDimension(R.dimen.ios6).toInt()
                    moreRight = resources.getDimension(R.dimen.ios5).toInt()
                    mBinding.myFeelingState.setTextSize(R.dimen.ios_text12)
                    mBinding.myFeelingState.setLikeState(9)
                }
                target.isNormalFeeling()!! -> {
                    mBinding.myFeelingState.visibility = View.VISIBLE
                    mBinding.myFeelingState.setTextSize(R.dimen.ios_text10)
                    mBinding.myFeelingState.setLikeState(4)
                }
                else -> mBinding.myFeelingState.visibility = View.GONE
            }
            // Runs after every branch of the when, including the one that hid the badge.
            mBinding.myFeelingState.setContentPadding(moreLeft, 0, moreRight, 0)
        } else {
            mBinding.myFeelingState.visibility = View.GONE
        }
    }

    /**
     * @param target 目标用户
     * @param relatedUsers 目标用户相关关系状态
     */
    fun setEmptyAvatar(target: UserProfile, relatedUsers: List<RelatedUser>?) {
        // Stored for updateFeelingState, which reads target at the end of this method.
        this.target = target
        this.relatedUsers = relatedUsers
        var placeHolderType = R.color.color_99000000
        // Pixel size later applied to both the icon's width and height; only a logged-out target
        // with coupleStatus 2 lowers it to dp45.
        var iconHeight = dp60

        // 获取当前登陆用户信息
        val currentUser = AccountManager.getInstance().currentUser()
        // The two ban branches below are skipped when the viewer is the target.
        val self = currentUser.userId() == target.userId() // self== true出错者为自己
        // Nullable flags collapse to false through == true, so a null from the model counts as not
        // set.
        val specialFeeling = target.isSpecialFeeling() == true
        val blocked = target.isBlocked() == true
        val hidden = target.isHidden() == true
        val targetLoggedOut = target.isLoggedOut() == true
        val selfHidden = currentUser.isHidden() == true
        val profileHidden = target.isProfileHidden()

        // 对方婚恋标识
        val targetMarriageStatus = target.marriageStatus()

        // 自己的婚恋标识
        val myMarriageStatus = currentUser.marriageStatus()

        // These defaults stay as they are when no branch matches: empty text, no icon, zero sizes
        // and a null background. Together they hide the icon and the placeholder card below.
        var errorMark = ""
        var iconId: Int? = null
        var errorBg: Int? = null
        var containerWidth = 0
        var containerHeight = 0
        var errorIconWidth = 0
        var errorIconHeight = 0

        // Branches are tested top to bottom and only the first true one applies, so the viewer's
        // own ban outranks the target's ban, logout, block and the two visibility cases.
        when {
            // banned 自己的当前激活的封禁
            !self && BanManager.getInstance().isBanned() -> {
                iconId = R.drawable.state_banned
                errorMark = resources.getString(R.string.user_detail_error_me_banned_hint)
                containerWidth = resources.getDimension(R.dimen.ios340).toInt()
                containerHeight = resources.getDimension(R.dimen.ios160).toInt()
                errorIconWidth = resources.getDimension(R.dimen.ios305).toInt()
                errorIconHeight = resources.getDimension(R.dimen.ios121).toInt()
                errorBg = R.drawable.user_detail_placeholder3
            }

            // 主页用户被封禁
            !self && RelationChecks.hasBannedRelation(relatedUsers) -> {
                iconId = R.drawable.state_other_banned
                errorMark = resources.getString(R.string.user_detail_error_target_banned_hint)
                containerWidth = resources.getDimension(R.dimen.ios340).toInt()
                containerHeight = resources.getDimension(R.dimen.ios160).toInt()
                errorIconWidth = resources.getDimension(R.dimen.ios305).toInt()
                errorIconHeight = resources.getDimension(R.dimen.ios121).toInt()
                errorBg = R.drawable.user_detail_placeholder3
            }

            // 主页用户登出了
            targetLoggedOut -> {
                // A logged-out target with coupleStatus 2 gets the coupled icon and text and the
                // smaller dp45 icon; any other logged-out target gets the logout icon at dp60.
                // Both use the taller ios220 card.
                if (target.coupleStatus() == 2) {
                    iconId = R.drawable.state_has_coupled
                    errorMark = resources.getString(R.string.user_detail_error_target_not_single)
                    iconHeight = dp45
                } else {
                    iconId = R.drawable.state_logout
                    errorMark = resources.getString(R.string.user_detail_error_target_logout)
                }
                containerWidth = resources.getDimension(R.dimen.ios340).toInt()
                containerHeight = resources.getDimension(R.dimen.ios220).toInt()
                errorIconWidth = resources.getDimension(R.dimen.ios305).toInt()
                errorIconHeight = resources.getDimension(R.dimen.ios121).toInt()
                errorBg = R.drawable.user_detail_placeholder3
            }

            // blocked 用户被屏蔽了
            blocked -> {
                iconId = R.drawable.state_blocked
                errorMark = resources.getString(R.string.user_detail_error_is_blocked)
                containerWidth = resources.getDimension(R.dimen.ios340).toInt()
                containerHeight = resources.getDimension(R.dimen.ios160).toInt()
                errorIconWidth = resources.getDimension(R.dimen.ios305).toInt()
                errorIconHeight = resources.getDimension(R.dimen.ios121).toInt()
                errorBg = R.drawable.user_detail_placeholder3
            }

            // Hidden 自己处于主页隐身状态
            !selfHidden && (myMarriageStatus == 2 || !specialFeeling && !profileHidden) -> {
                // Reached when the viewer is not hidden and either the viewer's marriageStatus is
                // 2 or the target has neither a special feeling nor a hidden profile;
                // marriageStatus 2 takes priority over the hidden text. This card uses the shorter
                // ios96 height and placeholder2.
                if (myMarriageStatus == 2) {
                    iconId = R.drawable.state_has_coupled
                    errorMark = resources.getString(R.string.user_detail_error_me_not_single)
                } else if (!specialFeeling && !profileHidden) {
                    iconId = R.drawable.state_hide
                    errorMark = resources.getString(R.string.user_detail_error_me_hidden)
                }
                containerWidth = resources.getDimension(R.dimen.ios340).toInt()
                containerHeight = resources.getDimension(R.dimen.ios96).toInt()
                errorIconWidth = resources.getDimension(R.dimen.ios305).toInt()
                errorIconHeight = resources.getDimension(R.dimen.ios55).toInt()
                errorBg = R.drawable.user_detail_placeholder2
            }

            // hidden 主页用户处于隐身状态
            !hidden && (targetMarriageStatus == 2 || !specialFeeling && !profileHidden) -> {
                // Same structure as the branch above, but keyed on the target's hidden flag and
                // marriageStatus; it runs only when none of the earlier branches matched.
                if (targetMarriageStatus == 2) {
                    iconId = R.drawable.state_has_coupled
                    errorMark = resources.getString(R.string.user_detail_error_target_not_single)
                } else if (!specialFeeling && !profileHidden) {
                    iconId = R.drawable.state_hide
                    errorMark = resources.getString(R.string.user_detail_error_target_hidden)
                }
                containerWidth = resources.getDimension(R.dimen.ios340).toInt()
                containerHeight = resources.getDimension(R.dimen.ios96).toInt()
                errorIconWidth = resources.getDimension(R.dimen.ios305).toInt()
                errorIconHeight = resources.getDimension(R.dimen.ios55).toInt()
                errorBg = R.drawable.user_detail_placeholder2
            }
        }

        // 头像url
        val url =
            if (target.avatarUrl().contains("?")) "${target.avatarUrl()}|imageMogr2/blur/50x10"
            else "${target.avatarUrl()}?imageMogr2/blur/50x30"

        // 高斯模糊背景头像
        Glide.with(context)
            .load(url)
            .placeholder(R.drawable.avatar)
            .error(R.drawable.avatar)
            .into(mBinding.avatarBg)

        // 遮罩层
        mBinding.maskView.setBackgroundResource(placeHolderType)

        // 状态imageView
        mBinding.errorIcon.visibility = if (iconId == null) View.GONE else View.VISIBLE
        if (iconId != null) {
            mBinding.errorIcon.setBackgroundResource(iconId)
            // Width and height both take iconHeight, so the icon is square, for example 123 by 123
            // pixels for dp45 at density 2.75. The cast assumes the icon's parent is a
            // ConstraintLayout.
            mBinding.errorIcon.layoutParams = (mBinding.errorIcon.layoutParams as ConstraintLayout.LayoutParams).apply {
                height = iconHeight
                width = iconHeight
            }
        }

        // 状态文本
        mBinding.errorText.text = errorMark

        // feeling 状态
        updateFeelingState()

        // The card is shown only when all four sizes are positive and a background is set; every
        // branch sets all five, so the card is hidden only when no branch matched.
        if (containerWidth > 0 && containerHeight > 0 && errorIconWidth > 0
            && errorIconHeight > 0 && errorBg != null) {
            mBinding.placeHolderContainer.visibility = View.VISIBLE
            mBinding.placeHolderContainer.layoutParams = (mBinding.placeHolderContainer.layoutParams as ConstraintLayout.LayoutParams).apply {
                width = containerWidth
                height = containerHeight
            }
            mBinding.placeHolderIcon.layoutParams = (mBinding.placeHolderIcon.layoutParams as ConstraintLayout.LayoutParams).apply {
                width = errorIconWidth
                height = errorIconHeight
            }
            mBinding.placeHolderIcon.setBackgroundResource(errorBg)
            // Gives the card rounded corners of ios6 and a solid color_FEFEFE fill through
            // ShapeUtil, applied again on every call.
            ShapeUtil.setShape(
                mBinding.placeHolderContainer,
                // 设置圆角
                ShapeUtil.corners(resources.getDimension(R.dimen.ios6).toInt())
                    // 实心
                    .plus(ShapeUtil.solid(ContextCompat.getColor(context, R.color.color_FEFEFE)))
            )
        } else {
            // With no matching case, the header shows only the blurred avatar, the mask and
            // possibly the feeling badge.
            mBinding.placeHolderContainer.visibility = View.GONE
        }
    }
}
