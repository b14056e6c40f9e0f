/*
 * Shows a card for a user who is not single, with a background image, the user's nickname and a
 * day count. It also has two buttons: one opens the publish-moment screen and one switches to the
 * moment tab. The layout is inflated in init, and bindData must be called afterward to fill in the
 * content and attach the click handlers.
 */
package com.talvavia.ivy.recommend.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.android.arouter.launcher.ARouter
import com.app.core.common.bus.AppEvents
import com.app.core.common.manager.ConfigManager
import com.app.core.common.manager.UserManager
import com.app.core.common.model.moment.PublishParams
import com.app.core.common.model.tab.MainTab
import com.app.core.common.model.tab.SwitchTabEvent
import com.app.core.common.track.TrackManager
import com.app.core.common.util.time.DayCounter
import com.app.core.recommend.R
import com.app.core.recommend.databinding.Target2
import com.bumptech.glide.Glide

class RecommendNotSingleItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Set by initBinding during construction, so it is initialized before bindData can be called.
     */
    lateinit var mBinding: Target2

    init {
        initBinding()
    }

    fun initBinding() {
        val rootView = View.inflate(context, R.layout.item_recommend_not_single_view, this)
        mBinding = Target2.bind(rootView)
    }

    /**
     * Reads the current user and app config each time it is called, and replaces any existing
     * click listeners.
     */
    fun bindData() {
        val userInfo = UserManager.getInstance().currentUser
        val loginInfo = ConfigManager.getInstance().appConfig

        // Falls back to the bundled drawable when the config or its icon URL is null.
        val iconUrl = loginInfo?.notSingleIcon
        if (iconUrl == null) {
            Glide.with(this).load(R.drawable.icon_not_single_bg).into(mBinding.notSingleBg)
        } else {
            Glide.with(this).load(iconUrl).into(mBinding.notSingleBg)
        }
        mBinding.notSingleName.text = userInfo.nickname
        // The count is padded with a space on each side before being formatted into the string
        // resource.
        mBinding.notSingleDays.text = resources.getString(R.string.not_single_day, " ${DayCounter.countDays(userInfo)} ")

        mBinding.goPublish.setOnClickListener {
            openPublishMoment(it)
        }

        mBinding.goCommunity.setOnClickListener {
            openMomentTab(it)
        }
    }

    /**
     * Neither helper uses its View parameter, and both record a button-click track event before
     * acting.
     */
    companion object {
        private fun openPublishMoment(it: View) {
            TrackManager.tracker.trackButtonClick("去发日常")
            val params = PublishParams(source = "寻觅主页")
            // Routes to the publish screen with a PublishParams source value packed as a
            // parcelable extra.
            ARouter.getInstance().build("/module_moment/publish_moment").withParcelable("publish_moment_params", params).navigation()
        }

        private fun openMomentTab(it: View) {
            TrackManager.tracker.trackButtonClick("去逛社区")
            // Switches tabs by posting an app-wide event rather than navigating directly.
            AppEvents.post(SwitchTabEvent(MainTab.MOMENT_TAB.tabId))
        }
    }
}
