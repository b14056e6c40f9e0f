/*
 * Builds the exposure-ended card, which adds the exposure duration to the view and like counts.
 * onCreateView binds the layout and calls setupViews, which styles the backgrounds. When the host
 * is a FragmentActivity, setupViews also observes the activity-scoped ExposureViewModel and calls
 * load. Each result then goes to setResult, which reads start and end times from ExposureStore,
 * formats the span with formatTime and fills the stats. setResult then either shows the percentage
 * badge or moves the counts under the anchor, and decides whether the profile-completion prompt is
 * visible.
 */
package com.talvavia.ivy.mine.profile.exposure.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.app.common.data.config.ExposureConfig
import com.app.common.data.model.stats.ExposureTimeInfo
import com.app.common.data.store.ExposureStore
import com.app.common.module.mine.exposure.model.ExposureResult
import com.app.common.module.mine.exposure.viewmodel.ExposureViewModel
import com.app.common.resource.ColorRes
import com.app.common.resource.DimenRes
import com.app.common.resource.LayoutRes
import com.app.common.resource.StringRes
import com.app.common.resource.databinding.ExposureOverBinding
import com.app.common.util.activity.ActivityUtils
import com.app.common.util.view.ViewStyler

class ExposureOverItem
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ExposureBaseItem(context, attrs, defStyleAttr)
{
	// Set only in onCreateView; setupViews and setResult need it, so reading it earlier throws
	// UninitializedPropertyAccessException.
	lateinit var binding: ExposureOverBinding
	override fun onCreateView(): View {
		val view = View.inflate(context, LayoutRes.item_exposure_over, null)
		binding = ExposureOverBinding.bind(view)
		setupViews()
		return binding.root
	}

	fun setupViews() {
		binding.rlResult.let {
			ViewStyler.setBackground(it, ViewStyler.corner(resources.getDimension(DimenRes.ios13).toInt())
				.fill(ViewStyler.solid(ContextCompat.getColor(context, ColorRes.color_66FFFFFF))))
		}
		binding.result.let {
			ViewStyler.setBackground(it, ViewStyler.corner(resources.getDimension(DimenRes.ios11).toInt())
				.fill(ViewStyler.solid(ContextCompat.getColor(context, ColorRes.color_B1FFF5))))
		}
		// With any other host the ViewModel is never observed and the card keeps its inflated
		// texts.
		var activity: Activity? = ActivityUtils.getActivity(this)
		if (activity is FragmentActivity) {
			// The activity scope means other views in the same activity get this same ViewModel
			// instance.
			var vm: ExposureViewModel = ViewModelProvider(activity!!).get(ExposureViewModel::class.java)
			vm.resultData().observe(activity!! as LifecycleOwner, Observer { setResult(it) })
			vm.load()
		}
	}

	private fun setResult(result: ExposureResult) {
		// If the store has no time info yet, setResult returns before any text or visibility
		// changes, so the whole result is skipped.
		var allTimeInfo: ExposureTimeInfo? = ExposureStore.getInstance().getTimeInfoData().getValue() ?: return
		// 曝光时长
		val time: Long = allTimeInfo!!.getEndTime() - allTimeInfo!!.getStartTime()
		binding.timeText.text = resources.getString(StringRes.exposure_time, formatTime(time))
		// 超过60则显示百分比，否则隐藏结果并将统计数据上移
		if (result.getSeeCount() > 60) {
			// Reached only when the see count is above 60, for example 61.
			binding.result.text = resources.getString(StringRes.exposure_percent, "${result.getPercent()}%")
		} else {
			// Only the two stat views move under the anchor; this layout has no exposure-count
			// view in this branch.
			binding.result.visibility = View.GONE
			val layoutParams: RelativeLayout.LayoutParams = binding.seeMeNum.layoutParams as RelativeLayout.LayoutParams
			layoutParams.addRule(RelativeLayout.BELOW, binding.resultAnchor.id)
			binding.seeMeNum.layoutParams = layoutParams
			val layoutParams2 = binding.likeMeNum.layoutParams as RelativeLayout.LayoutParams
			layoutParams2.addRule(RelativeLayout.BELOW, binding.resultAnchor.id)
			binding.likeMeNum.layoutParams = layoutParams2
		}
		// Both counts come straight from result.
		binding.seeMeNum.text = result.getSeeCount().toString()
		binding.likeMeNum.text = result.getLikeCount().toString()
		binding.completeInfo.let {
			ViewStyler.setBackground(it, ViewStyler.corner(resources.getDimension(DimenRes.ios17).toInt())
				.fill(ViewStyler.solid(ContextCompat.getColor(context, ColorRes.buttonGreen06))))
		}
		// Opens the profile edit route through ARouter.
		binding.completeInfo.setOnClickListener { ARouter.getInstance().build("/module_mine/profile_edit").navigation() }
		binding.rlCompleteInfo.let {
			ViewStyler.setBackground(it, ViewStyler.corners(0, 0,
				resources.getDimension(DimenRes.ios13).toInt(),
				resources.getDimension(DimenRes.ios13).toInt()).fill(
				ViewStyler.solid(ContextCompat.getColor(context, ColorRes.white))))
		}
		// 提示条件：查看数为0，或喜欢占比低于阈值（isNewUser 时为0.3，否则为10）
		val percent: Double = (100 * result.getLikeCount().toDouble()) / result.getSeeCount()
		// User type 1 uses the 0.3 threshold; any other value uses 10.
		var isNewUser: Boolean = ExposureConfig.getInstance().getUser().getUserType() == 1

		// With zero views percent is NaN or infinite, but the first test already yields true.
		// Example: 1 like out of 400 views gives 0.25, which shows the prompt for a type 1 user
		// and for any other type.
		val show =
			result.getSeeCount() == 0 || (isNewUser && percent < 0.3) || (!isNewUser && percent < 10)

		binding.rlCompleteInfo.visibility = if (show) View.VISIBLE else View.GONE
	}

	// Leftover seconds are dropped. Example: 5430 gives 1 hour, and (5430 - 3600) / 60 = 30
	// minutes, so the result is the number 1, the hour string, 30 and the minute string.
	fun formatTime(time: Long): String {
		val hours = time / (60 * 60)
		val minutes = (time - (60 * 60) * hours) / 60
		return hours.toString() + resources.getString(StringRes.hour) + minutes + resources.getString(
			StringRes.minute)
	}

}
