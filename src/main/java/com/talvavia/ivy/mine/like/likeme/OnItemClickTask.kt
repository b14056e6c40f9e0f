/*
 * Builds and shows an IdentityCardDialog for a clicked user card. It first loads the goods config,
 * then passes the config, card, scene and label in as arguments, and attaches a callback that
 * carries the position and source item.
 */
package com.talvavia.ivy.mine.like.likeme

import android.os.Bundle
import app.base.core.common.manager.GoodsConfigManager
import app.base.core.common.model.user.UserCard
import app.base.core.common.model.vip.VipScene
import app.base.core.common.util.ToastUtil
import app.base.core.feature.user.card.model.UserItem
import com.talvavia.ivy.common_biz.widget.dialog.IdentityCardDialog

class OnItemClickTask(
    private val item: UserCard,
    private val activity: LikeMeActivity,
    private val position: Int,
    private val source: UserItem
) {
    suspend fun runInScope() {
        // If no config is returned, a toast is shown and no dialog is created.
        val dataModel = GoodsConfigManager.getInstance().getGoodsConfig() ?: run {
            ToastUtil.show("获取商品消费配置信息失败")
            return
        }
        val dig = IdentityCardDialog()
        val args = Bundle()
        args.putParcelable("identity_card_dialog_params", IdentityCardDialog.Params(
            dataModel,
            item,
            VipScene.QT_VIP_WHO_LIKE_ME,
            "【${activity.titleName}】点击身份卡",
        ))
        dig.setArguments(args)
        // The position and source are passed so the callback can refer back to the clicked row.
        dig.setCallback(
            IdentityCardCallback(activity, position, source)
        )
        dig.show(activity, "IdentityCardDialog")
    }
}
