/*
 * A recommendation card view that switches between a "next recommendation" hint and an action
 * button, depending on VIP status and daily view counts, and hosts a banner child view.
 * startRefresh is the entry point: it hooks the card to the hosting lifecycle, starts a
 * once-per-second countdown to the next UTC+8 noon on the main-thread handler, and refreshes the
 * button. Lifecycle resume and pause events are forwarded to the banner. stopBannerOnDetach and
 * onDetachedFromWindow cancel every handler callback, and stopBannerOnDetach also releases the
 * lifecycle observer.
 */
package com.talvavia.ivy.recommend.view

import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.google.gson.reflect.TypeToken
import com.talvavia.ivy.business.widget.HeadIconView
import com.talvavia.ivy.common.user.head.HeadInfo
import com.talvavia.ivy.common.util.DensityUtil
import com.talvavia.ivy.common.util.FontUtil
import com.talvavia.ivy.common.vip.VipHelper
import com.talvavia.ivy.lib.drawable.ViewStyler
import com.talvavia.ivy.lib.ui.ActivityUtils
import com.talvavia.ivy.lib.util.TimeManager
import com.talvavia.ivy.lib.util.json.GsonUtil
import com.talvavia.ivy.recommend.manager.RecommendManager
import com.talvavia.ivy.recommend.model.BaseTask
import com.talvavia.ivy.recommend.model.RecommendHeadInfo
import com.talvavia.ivy.recommend.model.RecommendState
import com.talvavia.ivy.res.R
import com.talvavia.ivy.res.databinding.RecommendFinishEnoughItemViewBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.ArrayList

class RecommendFinishEnoughItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var mBinding: RecommendFinishEnoughItemViewBinding
    /**
     * Bound to the main looper, so every posted tick runs on the UI thread and can touch views
     * directly.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val recommendItems = mutableListOf<BaseTask>()
    private var dataState = RecommendState()
    private var lifecycle: Lifecycle? = null

    // 用于实时更新倒计时
    private val refreshRunnable: Runnable = object : Runnable {
        override fun run() {
            // The next tick is posted before updating, so when updateCountdownText reaches zero
            // its removeCallbacks cancels this pending tick; posting afterwards would restart the
            // loop.
            handler.postDelayed(this, 1000L)
            updateCountdownText()
        }
    }

    // 生命周期观察，onResume 恢复banner，onPause暂停逻辑
    private val lifecycleObserver = object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            Log.i("RecommendFinishEnoughItemView", "onStateChanged: $source $event")
            when (event) {
                Lifecycle.Event.ON_RESUME -> resumeBannerView()
                Lifecycle.Event.ON_PAUSE -> pauseBannerView()
                // Unregisters itself on destroy, but the lifecycle field keeps its reference until
                // startRefresh or stopBannerOnDetach replaces it.
                Lifecycle.Event.ON_DESTROY -> source.lifecycle.removeObserver(this)
                else -> Unit
            }
        }
    }

    init {
        inflateLayout()
    }

    fun inflateLayout() {
        mBinding = RecommendFinishEnoughItemViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun startRefresh() {
        // 尝试在视图树中找到LifecycleOwner
        val owner = this.findViewTreeLifecycleOwner()
        val ownerLifecycle = owner?.lifecycle

        // Re-registers only when the owner's lifecycle differs, so calling startRefresh repeatedly
        // never adds the observer twice; a null owner just drops the old registration.
        if (lifecycle != ownerLifecycle) {
            lifecycle?.removeObserver(lifecycleObserver)
            lifecycle = ownerLifecycle
            lifecycle?.addObserver(lifecycleObserver)
        }

        // Clearing before posting keeps a single ticking chain, however many times startRefresh
        // runs.
        handler.removeCallbacks(refreshRunnable)
        handler.post(refreshRunnable)

        updateButtonState()
        reloadRecommendList()
    }

    fun updateButtonState() {
        val vipEnabled = VipHelper.isVipEnabled(context)
        val button = mBinding.btn
        ViewStyler.applyBackground(
            button,
            ViewStyler.roundCorner(resources.getDimension(R.dimen.ios22).toInt())
                .fill(ViewStyler.solidColor(ContextCompat.getColor(context, R.color.buttonGreen06)))
        )
        if (vipEnabled) {
            val todayViewedCount = RecommendManager.getInstance().getTodayViewedCount()
            val vipRemainingCount = RecommendManager.getInstance().getVipRemainingCount()

            // With VIP, the plain hint shows while fewer than 20 items were viewed today or more
            // than 20 remain; for example 25 viewed and 10 remaining falls to the button branch.
            if (todayViewedCount < 20 || vipRemainingCount > 20) {
                mBinding.recommendNext.visibility = View.VISIBLE
                mBinding.btn.visibility = View.GONE
                mBinding.btnIv.visibility = View.GONE
                // Clears any listener left from an earlier call, since this method can run again
                // with a different state.
                mBinding.btn.setOnClickListener(null)
            } else {
                mBinding.recommendNext.visibility = View.GONE
                mBinding.btn.visibility = View.VISIBLE
                mBinding.btnIv.visibility = View.VISIBLE
                mBinding.btnTv.setText(resources.getString(R.string.view_more_recommend))

                val activity = ActivityUtils.getActivity(this)
                if (activity is FragmentActivity) {
                    activity.lifecycleScope.launch(Dispatchers.Main) {
                    }
                }
                mBinding.btn.setOnClickListener {
                    if (activity is FragmentActivity) {
                        loadRecommendList(activity)
                    }
                }
            }
        } else {
            mBinding.recommendNext.visibility = View.GONE
            mBinding.btn.visibility = View.VISIBLE
            mBinding.btnTv.setText(resources.getString(R.string.remind_next_recommend))

            // Without VIP the button opens the VIP page, and only when the view sits inside a
            // FragmentActivity.
            mBinding.btn.setOnClickListener {
                val activity = ActivityUtils.getActivity(this)
                if (activity is FragmentActivity) {
                    VipHelper.openVipPage(activity, "\u3010\u9996\u9875\u3011\u70b9\u51fb\u4e0b\u6b21\u63a8\u8350\u63d0\u9192")
                }
            }
        }
    }

    fun loadRecommendList(activity: FragmentActivity) {
        activity.lifecycleScope.launch(Dispatchers.Main) {
        }
    }

    private fun setBanner(view: View) {
        // Swaps in the new banner as the only child, filling the container; resume, pause and stop
        // below act on child 0 only.
        synchronized(this) {
            mBinding.bannerContainer.removeAllViews()
            val lp = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            mBinding.bannerContainer.addView(view, lp)
        }
    }

    fun stopBannerOnDetach() {
        // Passing null removes every pending runnable, including a scheduled refreshRecommend
        // call.
        handler.removeCallbacksAndMessages(null)
        lifecycle?.removeObserver(lifecycleObserver)
        lifecycle = null
        val child = if (mBinding.bannerContainer.childCount > 0) mBinding.bannerContainer.getChildAt(0) else null
        if (child is RecommendBannerActivityView) child.stop()
    }

    private fun resumeBannerView() {
        val child = if (mBinding.bannerContainer.childCount > 0) mBinding.bannerContainer.getChildAt(0) else null
        if (child is RecommendBannerActivityView) child.resume()
    }

    private fun pauseBannerView() {
        val child = if (mBinding.bannerContainer.childCount > 0) mBinding.bannerContainer.getChildAt(0) else null
        if (child is RecommendBannerActivityView) child.pause()
    }

    fun reloadRecommendList() {
        recommendItems.clear()
        val activity = ActivityUtils.getActivity(this)
        if (activity is FragmentActivity) {
            activity.lifecycleScope.launch(Dispatchers.Main) {
            }
        }
    }

    private fun isSameRecommendItems(
        newItems: List<BaseTask>,
        oldItems: List<BaseTask>
    ): Boolean {
        // Lists of different length differ; otherwise copies are sorted by id so the caller's
        // lists keep their order.
        if (newItems.size != oldItems.size) return false
        val sortedNew = ArrayList<BaseTask>().apply { addAll(newItems) }
        val sortedOld = ArrayList<BaseTask>().apply { addAll(oldItems) }
        if (sortedNew.size > 1) {
            sortedNew.sortWith(compareBy { it.id })
        }
        if (sortedOld.size > 1) {
            sortedOld.sortWith(compareBy { it.id })
        }
        for (i in sortedNew.indices) {
            // A position counts as different only when both its id and its name differ.
            if (sortedNew[i].id != sortedOld[i].id && sortedNew[i].name != sortedOld[i].name) {
                return false
            }
        }
        return true
    }

    /** 四个数据字段都相同则视为无变化 */
    private fun isSameDataState(left: RecommendState, right: RecommendState): Boolean =
        left.info.version == right.info.version &&
                left.info.title == right.info.title &&
                left.info.content == right.info.content &&
                left.info.image == right.info.image

    /** 距离下一个中午（UTC+8）的倒计时，下午则显示明天中午 */
    private fun updateCountdownText() {
        val target =
            TimeManager.getServerTime() + 28800000L - 10000
        val now = target
        // now % 86400000 is the time of day in ms. After noon the target is 36h minus that, i.e.
        // noon tomorrow: at 15:00 it gives 129600000 - 54000000 = 75600000 ms, 21h. Before noon it
        // is 12h minus that: at 09:00 it gives 10800000 ms, 3h.
        var remainMs = if (now % 86400000L > 43200000L) {
            Math.floor(1.296E8 - now.toDouble() % 86400000L)
        } else {
            Math.floor(4.32E7 - now.toDouble() % 86400000L)
        }.toInt()

        // Within one second of the target the tick loop stops and a single refreshRecommend runs a
        // second later.
        if (remainMs <= 1000) {
            handler.removeCallbacks(refreshRunnable)
            handler.postDelayed({ RecommendManager.getInstance().refreshRecommend() }, 1000L)
        }

        // From 10800000 ms: totalSec 10800, hr 3, min 0, sec 0, shown as "03 : 00 : 00".
        val totalSec = Math.floor(remainMs.toDouble() / 1000).toInt()
        val sec = totalSec % 60
        val min = Math.floor((totalSec / 60).toDouble()).toInt() % 60
        val hr = Math.floor((totalSec / 3600).toDouble()).toInt() % 24

        // After noon the remainder is always at least 12h, so the afternoon shows the fixed
        // "tomorrow noon" text and the digits only count down in the morning; exactly midnight
        // also gives 12 and lands here.
        if (hr >= 12) {
            mBinding.nextTimeTitleTv.setText(R.string.recommend_next_time)
            mBinding.nextTimeTv.text = resources.getString(R.string.tomorrow_noon)
            // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so sizes are in dp.
            mBinding.nextTimeTv.setTextSize(1, 22.0f)
            mBinding.nextTimeTv.setTypeface(FontUtil.getTypeface(context))
        } else {
            mBinding.nextTimeTitleTv.setText(R.string.recommend_next_time_count_down)
            val text = "%02d : %02d : %02d".format(hr, min, sec)
            val ss = SpannableString(text)
            // Each character gets its own span, so every digit is styled separately while spaces
            // and colons only get the text colour.
            for (i in text.indices) {
                val span: CharacterStyle = if (Character.isDigit(text[i])) {
                    CountdownDigitSpan(
                        ContextCompat.getColor(context, R.color.textGreen06),
                        ContextCompat.getColor(context, R.color.fillGreen01),
                        DensityUtil.dpToPxF(this, 6f),
                        DensityUtil.dpToPx(this, 2f),
                        DensityUtil.dpToPx(this, 22f),
                        DensityUtil.dpToPx(this, 26f),
                        Typeface.DEFAULT_BOLD
                    )
                } else {
                    ForegroundColorSpan(ContextCompat.getColor(context, R.color.textGreen06))
                }
                // EXCLUSIVE_EXCLUSIVE keeps each span on exactly its one character.
                ss.setSpan(span, i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            mBinding.nextTimeTv.setTextSize(1, 16.0f)
            mBinding.nextTimeTv.text = ss
        }
    }

    // 显示最多3个模糊头像
    private fun showBlurredHeads(data: RecommendHeadInfo) {
        mBinding.btnIv.removeAllViews()
        val list = data.avatars
        for (i in list.indices) {
            // Caps the stack at three avatars even when more URLs arrive.
            if (i >= 3) break

            val url = list[i]
            // Appends the blur parameter with "|" when the URL already has a query string,
            // otherwise starts one with "?".
            val suffix = if (url.contains("?")) "|imageMogr2/blur/50x10" else "?imageMogr2/blur/50x10"
            val blurredUrl = url + suffix
            // Each avatar shifts right by one ios12 step, so the ios24-sized icons overlap by
            // half.
            val offset = i * resources.getDimension(R.dimen.ios12).toInt()
            mBinding.btnIv.addView(
                createHeadIcon(
                    blurredUrl,
                    offset,
                    resources.getDimension(R.dimen.ios24).toInt()
                )
            )
        }
    }

    // 创建头像
    fun createHeadIcon(coverUrl: String, marginStart: Int, size: Int): View {
        val coverTest = HeadInfo.fromUrl(coverUrl)
        // RelativeLayout params, centred vertically, with the offset applied as the left margin.
        val params = RelativeLayout.LayoutParams(size, size).apply {
            leftMargin = marginStart
            addRule(RelativeLayout.CENTER_VERTICAL)
        }
        // The theme overlay wrapper applies that style to the icon without touching the card's own
        // context.
        return HeadIconView(ContextThemeWrapper(context, R.style.ThemeOverlay_FinishPreviewRecommend)).apply {
            layoutParams = params
            setUser(coverTest)
        }
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Only stops the countdown and pending refresh; the lifecycle observer and the banner are
        // released by stopBannerOnDetach.
        handler.removeCallbacksAndMessages(null)
    }

    // 数据解析
    private fun parseRecommendJson(config: String): List<BaseTask> {
        // The anonymous TypeToken subclass keeps the generic List<BaseTask> type that erasure
        // would otherwise lose, so Gson builds BaseTask elements.
        val type = object : TypeToken<List<BaseTask>>() {}.type
        return GsonUtil.getGson().fromJson(config, type)
    }
}
