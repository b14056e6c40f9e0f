/*
 * Builds an invite-reward card from a list of invite items fixed at construction. The data is
 * bound once from init. A tip line combines the base reward with either an extra-reward text or a
 * tenth of the reward count. Each invite item adds one cell to each of three parallel columns.
 * Items whose recharge reward has status 0 also get a pill-shaped remind button, placed by
 * absolute top margin in an overlay so it lines up with that row.
 */
package com.talvavia.ivy.mine.profile.share.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.shared.core.common.stats.Analytics
import app.shared.core.common.stats.AnalyticsPage
import app.shared.core.mine.profile.share.model.InviteItem
import app.shared.core.mine.profile.share.model.InviteRewardInfo
import app.shared.core.res.R
import app.shared.core.res.databinding.ShareInviteRewardCardBinding
import app.shared.core.ui.style.ViewStyler

class InviteRewardCard(
    private val inviteList: List<InviteItem>,
    private val rewardCount: Int,
    private val extraReward: Int,
    context: Context, attrs: AttributeSet?,
    defStyleAttr: Int
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Constructor for creating the card from code, with no XML attributes and no default style.
     */
    constructor(context: Context, inviteList: List<InviteItem>, rewardCount: Int, extraReward: Int) :
            this(inviteList, rewardCount, extraReward, context, null, 0)

    /**
     * View.inflate attaches the layout to this card and returns the card, so bind reads the child
     * views from the card itself.
     */
    private val binding = ShareInviteRewardCardBinding.bind(inflate(context, R.layout.share_invite_reward_card, this))

    init {
        bindRewards()
    }

    private fun bindRewards() {
        // The tip is the base text plus one suffix. Example: rewardCount 25 with extraReward 0
        // passes "2.5" to the no-extra string, and rewardCount 30 passes "3.0", because a Double
        // is formatted.
        binding.tvRewardTips.text =
            context.getString(R.string.share_invite_reward_tips, rewardCount.toString()) +
                    if (extraReward > 0) {
                        context.getString(R.string.share_invite_reward_tips_extra, extraReward.toString())
                    } else {
                        context.getString(R.string.share_invite_reward_tips_no_extra, (rewardCount * 1.0 / 10).toString())
                    }
        // With no invites the whole table is hidden, but the tip text set above still shows.
        if (inviteList.isEmpty()) {
            this.binding.llTable.visibility = GONE
            return
        }

        // Row height in px, used only to work out where each remind button goes.
        val itemHeight = resources.getDimension(R.dimen.ios32).toInt()
        // Each iteration appends to all three columns, so index i is the same row in every column.
        inviteList.forEachIndexed { i, item ->
            binding.llInviteInfo.addView(InviteRewardTableInviteItem(context, item))
            // A missing reward is shown as a default InviteRewardInfo instead of being skipped,
            // which keeps the columns aligned.
            binding.llInviteeRegister.addView(InviteRewardTableRegisterItem(context, item.registerReward ?: InviteRewardInfo()))
            binding.llInviteeRecharge.addView(InviteRewardTableRegisterItem(context, item.rechargeReward ?: InviteRewardInfo()))

            // A null rechargeReward compares as null, not 0, so no button is added for it.
            if (item.rechargeReward?.status == 0) {
                val tipBtnHeight = resources.getDimension(R.dimen.ios22).toInt()
                val layout = TextView(context).apply {
                    setWidth(resources.getDimension(R.dimen.ios54).toInt())
                    setHeight(tipBtnHeight)
                    setTextColor(ContextCompat.getColor(context, R.color.color_A04F03))
                    textSize = 11f
                    text = context.getString(R.string.remind)
                    typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    gravity = Gravity.CENTER

                    // A corner radius of half the height turns the background into a pill.
                    ViewStyler.applyBackground(
                        this,
                        ViewStyler.solid(ContextCompat.getColor(context, R.color.color_FFE75F))
                            .corners(ViewStyler.radius(tipBtnHeight / 2))
                    )

                    // The click only sends an analytics report for the profile page.
                    setOnClickListener { Analytics.report(pid = AnalyticsPage.PROFILE) }
                }

                binding.flTipSend.addView(layout, FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    // Centres the button vertically inside row i. Example: with a 40 px row and a
                    // 20 px button, row 2 gets 80 + (40 − 20)/2 = 90 px.
                    topMargin = itemHeight * i + (itemHeight - tipBtnHeight) / 2
                    gravity = Gravity.CENTER_HORIZONTAL
                })
            }
        }
    }
}
