/*
 * Sends a dislike for a user to the server and reports the outcome through callbacks, and shows
 * the reason sheet. The other members are fixed answers or empty.
 */
package com.talvavia.ivy.business.provider.impl

import android.content.Context
import android.view.ViewParent
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.common.core.net.api.ApiClient
import app.common.core.net.api.service.RecommendService
import app.core.base.common.data.user.RecommendItem
import base.ivy.core.net.api.callback.ApiCallback
import com.talvavia.ivy.business.provider.IRecommendProvider
import com.talvavia.ivy.model.Empty
import com.talvavia.ivy.model.user.UserInfo
import com.talvavia.ivy.recommend.dialog.UnFeelingDialog

/** The recommend provider: the "not interested" reason sheet, and sending the reason to the server. */
class RecommendProvider : IRecommendProvider {
    override fun init(context: Context?) {
    }

    override fun showRecommendGuide(activity: FragmentActivity) {
    }

    override fun refreshRecommend() {
    }

    /**
     * Recommendations are reported as always on.
     */
    override fun isRecommendEnabled(): Boolean = true

    override fun dislike(user: UserInfo, action: String?, callback: () -> Unit, listener: () -> Unit, token: () -> Unit) {
        // A null action is sent as an empty string, and the user's uid tells the server whom the
        // dislike is about.
        ApiClient.getInstance().create(RecommendService::class.java).dislike(user.uid, action.orEmpty())
            .enqueue(object : ApiCallback<Empty>() {
                // callback answers a success and listener answers an error.
                override fun onSuccess(data: Empty?) = callback()

                override fun onError(errorMessage: String?) = listener()
            })
    }

    override fun isRecommendView(root: ViewParent): Boolean = false

    override fun hasRecommendData(): Boolean = false

    override fun showReasonPicker(activity: FragmentActivity, validator: (String) -> Unit) {
        // The validator goes into UnFeelingDialog, which decides when it is called and with what
        // text; the sheet is shown under a fixed tag.
        UnFeelingDialog(validator).show(activity.supportFragmentManager, "UnFeelingDialog")
    }

    override fun showSelectedPurchaseDialog(manager: FragmentManager, contraint: String, request: Long, client: String?) {
    }

    override fun openRecommendDetail(user: RecommendItem, activity: Context) {
    }
}
