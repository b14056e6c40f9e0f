/*
 * Declares the recommendation service contract: guide, refresh, enablement and data checks,
 * dislike, reason picking, purchase dialog and detail opening.
 */
package com.talvavia.ivy.business.provider

import android.content.Context
import android.view.ViewParent
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.alibaba.android.arouter.facade.template.IProvider
import app.core.base.common.data.user.RecommendItem
import com.talvavia.ivy.model.user.UserInfo
import app.core.base.common.provider.ProviderBase

interface IRecommendProvider : IProvider, ProviderBase {
    fun showRecommendGuide(activity: FragmentActivity)

    fun refreshRecommend()

    fun isRecommendEnabled(): Boolean

    /**
     * All three lambdas default to no-ops, and a trailing lambda binds to token, the last one.
     */
    fun dislike(
        user: UserInfo,
        action: String? = null,
        callback: () -> Unit = {},
        listener: () -> Unit = {},
        token: () -> Unit = {},
    )

    fun isRecommendView(root: ViewParent): Boolean

    fun hasRecommendData(): Boolean

    fun showReasonPicker(activity: FragmentActivity, validator: (String) -> Unit)

    /**
     * request defaults to -1 and client to a fixed non-null string. Because client is String?,
     * passing null explicitly differs from omitting it.
     */
    fun showSelectedPurchaseDialog(manager: FragmentManager, contraint: String, request: Long = -1, client: String? = "其他")

    fun openRecommendDetail(user: RecommendItem, activity: Context)
}
