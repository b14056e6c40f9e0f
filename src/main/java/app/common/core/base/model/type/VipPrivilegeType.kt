/*
 * The constants carry no data; reordering them changes their ordinal() values.
 */
package app.common.core.base.model.type

/** What a membership privilege is. */
enum class VipPrivilegeType {
    QT_VIP_NOTE, QT_VIP_3_EXPOSURE, QT_VIP_SEE_VISITOR, QT_VIP_LOOK_BACK, QT_VIP_WHO_LIKE_ME,
    QT_VIP_MORE_RECOMMEND, QT_VIP_RECOMMEND_FIRSTLY, QT_VIP_HIGH_FILTER, QT_SVIP_VIEW_ACTIVE_TIME,
    QT_SVIP_PRIVACY_PROTECT, QT_VIP
}
