/*
 * Tracks how far the list has been scrolled and opens a VIP page once the scroll passes a
 * threshold. It uses counters and flags held on LikeMeActivity.
 */
package com.talvavia.ivy.mine.like.likeme

import androidx.recyclerview.widget.RecyclerView
import app.base.core.common.manager.UserManager
import app.base.core.common.model.vip.VipPayParams
import app.base.core.common.model.vip.VipScene
import app.base.core.common.model.vip.VipType
import app.base.core.common.util.DimenUtil
import app.base.core.pay.router.VipRouter
import app.base.core.res.DimenRes

class ListScrollListener(private val activity: LikeMeActivity) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Net distance, since dy is negative when the list scrolls back up.
        activity.listOffset += dy

        // For example, with recyclerViewOffset 0 and the two sizes resolving to 200 px and 16 px,
        // the limit is 0 + 1000 + 80 = 1080 px.
        val limitOffset = activity.recyclerViewOffset + DimenUtil.getPixelSize(activity, DimenRes.ios200) * 5 + DimenUtil.getPixelSize(activity, DimenRes.ios16) * 5
        // The flag is set before the page opens, so further scroll events cannot open it again.
        if (!activity.isNoneDelivered && !activity.isSrpPopShow() && activity.listOffset > limitOffset && activity.currentPage > 1) {
            activity.setSrpPopShow(true)
            // Users for whom isQtVipUser is true get the QT_VIP type and the rest get SVIP, with
            // the same scene and label either way.
            if (UserManager.getInstance().getUser().isQtVipUser()) {
                VipRouter.openVipPage(
                    activity, VipPayParams(
                        VipType.QT_VIP,
                        "【${activity.titleName}】底部按钮",
                        VipScene.QT_VIP_WHO_LIKE_ME
                    )
                )
            } else {
                VipRouter.openVipPage(
                    activity, VipPayParams(
                        VipType.SVIP,
                        "【${activity.titleName}】底部按钮",
                        VipScene.QT_VIP_WHO_LIKE_ME
                    )
                )
            }
        }
    }
}
