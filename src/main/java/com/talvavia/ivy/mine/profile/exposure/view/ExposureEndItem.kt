/*
 * Builds the closing exposure summary card. onCreateView inflates and binds the layout and then
 * calls setupViews, which draws the rounded backgrounds. When the host is a FragmentActivity,
 * setupViews also subscribes to the activity-scoped ExposureViewModel and calls load. Each
 * ExposureResult it emits goes to setResult, which fills in the counts, shows or collapses the
 * percentage badge and decides whether the profile-completion prompt appears. All of this goes
 * through binding, so onCreateView must run before any result arrives.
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
import com.app.common.module.mine.exposure.model.ExposureResult
import com.app.common.module.mine.exposure.viewmodel.ExposureViewModel
import com.app.common.resource.ColorRes
import com.app.common.resource.DimenRes
import com.app.common.resource.LayoutRes
import com.app.common.resource.StringRes
import com.app.common.resource.databinding.ExposureEndBinding
import com.app.common.util.activity.ActivityUtils
import com.app.common.util.view.ViewStyler

class ExposureEndItem
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ExposureBaseItem(context, attrs, defStyleAttr)
{
	// Assigned only in onCreateView; reading it earlier throws
	// UninitializedPropertyAccessException.
	lateinit var binding: ExposureEndBinding
	override fun onCreateView(): View {
		val view = inflate(context, LayoutRes.item_exposure_end, null)
		binding = ExposureEndBinding.bind(view)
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
		// Outside a FragmentActivity no observer is attached, so setResult never runs and the
		// layout keeps its inflated defaults.
		var activity: Activity? = ActivityUtils.getActivity(this)
		if (activity is FragmentActivity) {
			// The ViewModel is scoped to the activity, so every view there that requests
			// ExposureViewModel shares one instance and its data.
			var vm: ExposureViewModel = ViewModelProvider(activity!!).get(ExposureViewModel::class.java)
			// The observer is bound to the activity's lifecycle, not to this view's attachment.
			vm.resultData().observe(activity!! as LifecycleOwner, Observer { setResult(it) })
			vm.load()
		}
	}

	/**
	 * 展示曝光结果
	 *
	 * @param result 结果信息
	 */
	private fun setResult(result: ExposureResult) {
		// 超过60则显示百分比，否则隐藏结果并将统计数据上移
		if (result.getSeeCount() > 60) {
			// A see count of 61 takes this branch; 60 or less takes the else branch.
			binding.result.text = resources.getString(StringRes.exposure_percent, "${result.getPercent()}%")
		} else {
			binding.result.visibility = View.GONE
			// Each stat view gets a BELOW rule on the anchor so it moves into the badge's space;
			// reassigning the params applies the change.
			var layoutParams: RelativeLayout.LayoutParams = binding.exposureCount.layoutParams as RelativeLayout.LayoutParams
			layoutParams.addRule(RelativeLayout.BELOW, binding.resultAnchor.id)
			binding.exposureCount.layoutParams = layoutParams
			var layoutParams2 = binding.seeMeNum.layoutParams as RelativeLayout.LayoutParams
			layoutParams2.addRule(RelativeLayout.BELOW, binding.resultAnchor.id)
			binding.seeMeNum.layoutParams = layoutParams2
			var layoutParams3 = binding.likeMeNum.layoutParams as RelativeLayout.LayoutParams
			layoutParams3.addRule(RelativeLayout.BELOW, binding.resultAnchor.id)
			binding.likeMeNum.layoutParams = layoutParams3
		}
		// These counts come from getStats(), while the badge threshold above reads
		// result.getSeeCount().
		binding.exposureCount.text = result.getStats().getExposureCount().toString()
		binding.seeMeNum.text = result.getStats().getSeeCount().toString()
		binding.likeMeNum.text = result.getStats().getLikeCount().toString()

		binding.completeInfo.let {
			ViewStyler.setBackground(it, ViewStyler.corner(resources.getDimension(DimenRes.ios17).toInt())
				.fill(ViewStyler.solid(ContextCompat.getColor(context, ColorRes.buttonGreen06))))
		}
		// Tapping the button navigates through ARouter to the profile edit route.
		binding.completeInfo.setOnClickListener { ARouter.getInstance().build("/module_mine/profile_edit").navigation() }
		binding.rlCompleteInfo.let {
			ViewStyler.setBackground(it, ViewStyler.corners(0, 0,
				resources.getDimension(DimenRes.ios13).toInt(),
				resources.getDimension(DimenRes.ios13).toInt()).fill(
				ViewStyler.solid(ContextCompat.getColor(context, ColorRes.white))))
		}
		// 提示条件：查看数为0，或喜欢占比低于阈值（isNewUser 时为0.3，否则为10）
		val percent: Double = (100.0 * result.getStats().getLikeCount()) / result.getStats().getSeeCount()
		// User type 1 selects the 0.3 threshold; any other type selects 10.
		val isNewUser: Boolean = ExposureConfig.getInstance().getUser().getUserType() == 1
		// The zero-see test comes first, so the prompt shows even though percent is NaN or
		// infinite then. Example: 2 likes out of 50 views give 4.0, which hides the prompt for
		// type 1 but shows it for others.
		val show = result.getStats().getSeeCount() == 0 ||
			(isNewUser && percent < 0.3) ||
			(!isNewUser && percent < 10)
		binding.rlCompleteInfo.visibility = if (show) View.VISIBLE else View.GONE
	}

}
