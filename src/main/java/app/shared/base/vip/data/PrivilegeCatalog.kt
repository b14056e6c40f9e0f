/*
 * Holds fixed privilege lists that are built anew on each call. There are five VIP entries, each
 * with a type, an icon, a Chinese title and a description. The SVIP list is a new list that puts
 * the VIP five first and then two SVIP entries.
 */
package app.shared.base.vip.data

import app.common.core.base.model.type.VipPrivilegeType
import app.shared.base.core.model.vip.PrivilegeType
import com.app.base.privilege.entity.VipPrivilegeEntity
import com.talvavia.ivy.R

/** The privileges each membership gives. */
object PrivilegeCatalog {
    @JvmStatic
    fun vipPrivileges(): List<VipPrivilegeEntity> = listOf(
        VipPrivilegeEntity(VipPrivilegeType.QT_VIP_WHO_LIKE_ME, R.drawable.vip_1, "查看谁喜欢我", "查看所有喜欢你的人，喜欢TA可直接配对！"),
        VipPrivilegeEntity(VipPrivilegeType.QT_VIP_NOTE, R.drawable.vip_2, "每天一个\"超级喜欢\"", "让TA收到你的专属提醒，你的喜欢更\"突出\"！"),
        VipPrivilegeEntity(VipPrivilegeType.QT_VIP_MORE_RECOMMEND, R.drawable.vip_3, "更多用户推荐", "每天获得10位嘉宾推荐（非会员用户5位）"),
        VipPrivilegeEntity(VipPrivilegeType.QT_VIP_LOOK_BACK, R.drawable.vip_4, "回看时光机", "可回看昨天、前天的推荐嘉宾，不怕错过！"),
        VipPrivilegeEntity(VipPrivilegeType.QT_VIP_HIGH_FILTER, R.drawable.vip_5, "自定义标准", "支持设置推荐嘉宾的学历和年龄"),
    )

    /** The SVIP privileges: the VIP ones and two of its own. */
    @JvmStatic
    fun privilegesFor(type: PrivilegeType = PrivilegeType.NONE): List<VipPrivilegeEntity> = vipPrivileges() + listOf(
        VipPrivilegeEntity(VipPrivilegeType.QT_SVIP_VIEW_ACTIVE_TIME, R.drawable.vip_6, "查看活跃时间", "看到TA最近什么时候在线"),
        VipPrivilegeEntity(VipPrivilegeType.QT_SVIP_PRIVACY_PROTECT, R.drawable.vip_6, "隐私保护", "只让你喜欢的人看到你"),
    )
}
