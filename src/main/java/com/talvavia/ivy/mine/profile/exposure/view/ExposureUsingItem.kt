/*
 * Shows an exposure in progress: a countdown, a shrinking progress bar with a badge at its end,
 * and a panel of view and like counts. When the view is created, setupStyles styles the views and
 * asks the activity-scoped ExposureViewModel to load a result. Each emitted result goes to
 * bindData, which works out the remaining and total seconds from ExposureManager's time window and
 * restarts TickRunnable. TickRunnable then counts down once a second on the view's handler,
 * updating the text and the bar until the time runs out. TickRunnable reads and writes
 * remainingTime and totalDuration, which bindData sets.
 */
package com.talvavia.ivy.mine.profile.exposure.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.launcher.ARouter

import com.app.base.common.data.model.ExposureTimeInfo
import com.app.base.common.manager.ExposureManager
import com.app.base.common.user.UserManager
import com.app.base.util.time.TimeManager
import com.app.base.util.view.ActivityUtils
import com.app.base.util.shape.ViewStyler
import com.app.base.module.mine.exposure.model.ExposureResult
import com.app.base.module.mine.exposure.viewmodel.ExposureViewModel
import com.app.base.res.R
import com.app.base.res.databinding.ExposureUsingBinding

class ExposureUsingItem @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ExposureBaseItem(context, attributeSet, defStyleAttr) {
    private lateinit var binding: ExposureUsingBinding

    /**
     * Both durations are in seconds, because bindData divides the millisecond clock by 1000.
     */
    private var remainingTime: Long = 0
    private var totalDuration: Long = 0

    private val tickRunnable = TickRunnable(this)

    override fun onCreateView(): View {
        binding = ExposureUsingBinding.bind(View.inflate(context, R.layout.item_exposure_using, null))
        setupStyles()
        return binding.root
    }

    private fun setupStyles() {
        ViewStyler.setBackground(
            binding.line,
            ViewStyler.corner(resources.getDimension(R.dimen.ios9).toInt())
                .merge(ViewStyler.solid(ContextCompat.getColor(context, R.color.color_99FFDB)))
        )
        ViewStyler.setBackground(
            binding.progress,
            ViewStyler.corner(resources.getDimension(R.dimen.ios9).toInt())
                .merge(ViewStyler.solid(ContextCompat.getColor(context, R.color.color_7221E8)))
                .merge(
                    ViewStyler.stroke(
                        resources.getDimension(R.dimen.ios2).toInt(),
                        ContextCompat.getColor(context, R.color.white)
                    )
                )
        )

        ViewStyler.setBackground(
            binding.exposureState,
            ViewStyler.corner(resources.getDimension(R.dimen.ios15).toInt())
                .merge(ViewStyler.solid(ContextCompat.getColor(context, R.color.white)))
                .merge(
                    ViewStyler.stroke(
                        resources.getDimension(R.dimen.ios1).toInt(),
                        ContextCompat.getColor(context, R.color.color_1DE7CC)
                    )
                )
        )

        ViewStyler.setBackground(
            binding.rlResult,
            ViewStyler.corner(resources.getDimension(R.dimen.ios13).toInt())
                .merge(ViewStyler.solid(ContextCompat.getColor(context, R.color.color_66FFFFFF)))
        )


        // The ViewModel is scoped to the activity, so it is shared there, and the observer is
        // bound to the activity's lifecycle; each emission after loadResult calls bindData.
        val activity = ActivityUtils.getActivity(this)
        if (activity is FragmentActivity) {
            val viewModel = ViewModelProvider(activity).get(ExposureViewModel::class.java)
            viewModel.resultLiveData.observe(activity, ::bindData)
            viewModel.loadResult()
        }

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removes any pending tick so the countdown stops posting itself once the view leaves the
        // window.
        handler?.removeCallbacks(tickRunnable)
    }

    /**
     * Without exposure time data it returns before doing anything, so neither the countdown nor
     * the result panel is updated.
     */
    fun bindData(exposureResult: ExposureResult) {
        val timeInfo =
            ExposureManager.getInstance().exposureTimeData.value as ExposureTimeInfo? ?: return
        val timestamp = TimeManager.currentTimeMillis() / 1000 - 10
        // The start is clamped to the window start, so before the window opens the full duration
        // remains. Example: now 1000, startTime 900, endTime 1500 gives remainingTime 500 and
        // totalDuration 600.
        val startTimestamp = if (timestamp <= timeInfo.startTime) timeInfo.startTime else timestamp
        remainingTime = timeInfo.endTime - startTimestamp
        totalDuration = timeInfo.endTime - timeInfo.startTime
        binding.exposureState.text = "x" + exposureResult.count
        // Removing first keeps a second bindData from starting a second chain of ticks, which
        // would make the countdown run twice as fast. View.getHandler is null while the view is
        // not attached, so then no tick is started.
        handler?.removeCallbacks(tickRunnable)
        handler?.post(tickRunnable)

        setResult(exposureResult)
    }

    private fun setResult(exposureResult: ExposureResult) {
        // Three views or fewer hides the whole result area and skips the rest.
        if (exposureResult.seeMeNum <= 3) {
            binding.rlResult.visibility = View.GONE
            return
        }
        binding.rlResult.visibility = View.VISIBLE

        if (exposureResult.seeMeNum > 60) { //展示曝光比例
            binding.result.text =
                resources.getString(R.string.exposure_percent, "${exposureResult.percent}%")
            // Undoes the smaller-result branch below, which an earlier result may have taken.
            binding.result.visibility = View.VISIBLE
            binding.seeMeNum.layoutParams = (binding.seeMeNum.layoutParams as  RelativeLayout.LayoutParams).apply {
                removeRule(RelativeLayout.BELOW)
            }
            binding.likeMeNum.layoutParams = (binding.likeMeNum.layoutParams as  RelativeLayout.LayoutParams).apply {
                removeRule(RelativeLayout.BELOW)
            }
        } else {
            // With 4 to 60 views the percentage line is hidden and the counts are placed below the
            // anchor view instead.
            binding.result.visibility = View.GONE

            binding.seeMeNum.layoutParams = (binding.seeMeNum.layoutParams as  RelativeLayout.LayoutParams).apply {
                addRule(RelativeLayout.BELOW, binding.anchor.id)
            }
            binding.likeMeNum.layoutParams = (binding.likeMeNum.layoutParams as  RelativeLayout.LayoutParams).apply {
                addRule(RelativeLayout.BELOW, binding.anchor.id)
            }
        }
        binding.seeMeNum.text = exposureResult.seeMeNum.toString()
        binding.likeMeNum.text = exposureResult.likeMeNum.toString()

        ViewStyler.setBackground(
            binding.completeInfo,
            ViewStyler.corner(resources.getDimension(R.dimen.ios17).toInt())
                .merge(ViewStyler.solid(ContextCompat.getColor(context, R.color.color_1DE7CC)))
        )
        binding.completeInfo.setOnClickListener {
            ARouter.getInstance().build("/module_mine/profile_edit").navigation()
        }
        ViewStyler.setBackground(
            binding.rlCompleteInfo,
            ViewStyler.corners(
                0, 0,
                resources.getDimension(R.dimen.ios13).toInt(),
                resources.getDimension(R.dimen.ios13).toInt()
            )
                .merge(ViewStyler.solid(ContextCompat.getColor(context, R.color.white)))
        )
        // Example: likeMeNum 2 and seeMeNum 50 give 4.0, which counts as low against 10 but not
        // against 0.3.
        val percent: Double = 100.0 * exposureResult.likeMeNum / exposureResult.seeMeNum
        // 标识为1时以0.3为标准，否则以10为标准
        val checkPercent =
            if (UserManager.getInstance().userInfo.exposureFlag == 1) 0.3 else 10.0
        val lowExposure: Boolean =
            if (exposureResult.seeMeNum == 0 || percent < checkPercent
            ) true else false
        // A low ratio shows the panel whose button opens the profile edit route.
        binding.rlCompleteInfo.visibility = if (lowExposure) View.VISIBLE else View.GONE
    }

    private fun updateProgress() {
        // The fraction of time left scales the width from the ios310 dimension. Example: 500 of
        // 600 seconds gives about 0.83 of that width.
        val ratio = remainingTime / totalDuration.toDouble()
        val width: Double = resources.getDimension(R.dimen.ios310).toDouble() * ratio

        binding.progress.layoutParams = (binding.progress.layoutParams as RelativeLayout.LayoutParams).apply {
            this.width = width.toInt()
        }

        val offset = resources.getDimension(R.dimen.ios15).toInt()
        binding.exposureState.layoutParams =
            (binding.exposureState.layoutParams as RelativeLayout.LayoutParams).apply {
                // Moving the badge left by the ios15 dimension keeps it over the end of the bar as
                // the bar shrinks.
                this.leftMargin = width.toInt() - offset
            }
    }

    /**
     * Builds HH:MM:SS from a count of seconds, padding each part below 10 with a zero. Example:
     * 3725 gives 1 hour, 2 minutes and 5 seconds, so "01:02:05". Hours of 100 or more are written
     * in full.
     */
    private fun formatTime(countdownTime: Long): String {
        val builder = StringBuilder()
        val hours = countdownTime / 3600
        val minutes = (countdownTime - 3600 * hours) / 60
        val seconds = countdownTime - 3600 * hours - 60 * minutes

        if (hours < 10) {
            builder.append(0).append(hours).append(":")
        } else {
            builder.append(hours).append(":")
        }
        if (minutes < 10) {
            builder.append(0)
        }
        builder.append(minutes).append(":")
        if (seconds < 10) {
            builder.append(0)
        }
        builder.append(seconds)
        return builder.toString()
    }

    /**
     * Nested rather than inner, it reaches the item's private state through the view it is given.
     */
    class TickRunnable(val view: ExposureUsingItem) : Runnable {
        override fun run() {
            // Stops the chain at zero by not posting again, so the text and bar stay at their last
            // values.
            if (view.remainingTime <= 0L) {
                return
            }
            // The decrement comes before the display, so the first tick after bindData shows one
            // second less than it computed.
            view.remainingTime -= 1
            view.binding.remainingTime.text = view.formatTime(view.remainingTime)
            view.updateProgress()

            // Each run posts itself again about one second later.
            view.handler?.postDelayed(this, 1000)
        }
    }
}
