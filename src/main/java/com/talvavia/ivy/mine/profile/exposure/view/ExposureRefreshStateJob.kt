package com.talvavia.ivy.mine.profile.exposure.view

import com.app.common.data.model.exposure.ExposureState
import com.app.common.resource.StringRes
import com.app.common.resource.databinding.ExposureBaseBinding

internal class ExposureRefreshStateJob(private val item: ExposureBaseItem, private val state: ExposureState)
{
	operator fun invoke() {
		var binding: ExposureBaseBinding = item.binding
		// The label follows isContinueRefresh, using the continue text when set and the open text
		// otherwise; both append the current exposure count in brackets.
		binding.exposureButton.setBtnText(if (item.isContinueRefresh) item.resources.getString(StringRes.continue_exposure) + "(" + state.getExposureInfo().getCount() + ")" else item.resources.getString(StringRes.open_exposure) + "(" + state.getExposureInfo().getCount() + ")")
	}

}
