package app.shared.base.core.model.vip

/** The kinds of membership and the coin purchase. */
enum class VipType {
    VIP, SVIP, QT_VIP, QTCOIN
}

/** What a privilege list is filtered by; NONE lists them all. */
enum class PrivilegeType {
    NONE
}
