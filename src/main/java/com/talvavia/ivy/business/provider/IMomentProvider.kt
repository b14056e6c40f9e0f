/*
 * Declares the moments service contract: detail, topic, share and editor screens, likes, removal,
 * cache clearing, refresh, and an observer callback receiving MomentData.
 */
package com.talvavia.ivy.business.provider

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.template.IProvider
import app.core.base.common.data.moment.MomentData
import app.core.base.common.data.moment.MomentDetailArgs
import app.core.base.common.data.moment.MomentResult
import app.core.base.common.data.moment.MomentShareInfo
import app.core.base.common.data.editor.EditorArgs
import app.core.base.common.provider.ProviderBase

interface IMomentProvider : IProvider, ProviderBase {
    fun showMomentDetail(activity: Activity, fragment: MomentDetailArgs)

    /**
     * momentsTopicResult is nullable, so the topic screen can be opened without a result string.
     */
    fun showMomentTopic(context: Context, momentsTopicResult: String?)

    fun showMomentShare(activity: Activity, fragment: MomentShareInfo)

    /**
     * callback has no default, but listener is last, so a trailing lambda binds to listener.
     * callback must then be passed by name, as in addThumbsUp(id, callback = { r -> }).
     */
    fun addThumbsUp(
        momentId: Long,
        id: Long = 0,
        extraInfo: Long = 0,
        value: String? = null,
        content: String? = null,
        frequency: String? = null,
        followAction: String? = null,
        callback: (MomentResult) -> Unit,
        listener: () -> Unit = {},
    )

    /**
     * Here callback is last, so addThumbsUp(id) { } and cancelThumbsUp(id) { } bind their lambdas
     * to different parameters.
     */
    fun cancelThumbsUp(
        momentId: Long,
        id: Long = 0,
        extraInfo: Long = 0,
        value: String? = null,
        content: String? = null,
        frequency: String? = null,
        followAction: String? = null,
        callback: (MomentResult) -> Unit,
    )

    fun clearMomentCache()

    fun removeMoment(momentId: Long)

    fun showMomentEditor(activity: FragmentActivity, transaction: EditorArgs)

    fun getMomentTitle(momentId: Long): String

    fun refreshMoments()

    fun observeMoments(callback: (MomentData) -> Unit)
}
