/*
 * Declaration order sets each constant's ordinal, so reordering the constants changes any ordinal
 * a caller has stored.
 */
package app.shared.base.core.model.vip

/** The kinds of membership and the coin purchase. */
enum class VipType {
    VIP, SVIP, QT_VIP, QTCOIN
}

/** What a privilege list is filtered by; NONE lists them all. */
enum class PrivilegeType {
    NONE, QT_COIN_SUPER_LIKE, QT_COIN_NOTE, QT_COIN_ID_CARD, QT_COIN_MORE_RECOMMEND, QT_COIN_TEN_EXPOSE, QT_COIN_UNLOCK_ANONYMOUS
}
