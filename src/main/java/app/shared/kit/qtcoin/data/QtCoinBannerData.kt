/*
 * buildItems makes a fresh list on each call, with every price at 0. positionMap rebuilds that
 * list and maps each coin type to its index: super like to 0, note to 1 and more recommend to 2.
 * Types not in the list have no entry.
 */
package app.shared.kit.qtcoin.data

import app.shared.kit.base.model.purchase.QtCoinType
import app.shared.kit.qtcoin.model.QtCoinBannerItem

/** The uses of coins the coin sheet shows, and the page each coin type opens on. */
object QtCoinBannerData {
    @JvmStatic
    fun buildItems() = listOf(
        QtCoinBannerItem(QtCoinType.QT_COIN_SUPER_LIKE, "超级喜欢"),
        QtCoinBannerItem(QtCoinType.QT_COIN_NOTE, "直接发送消息"),
        QtCoinBannerItem(QtCoinType.QT_COIN_MORE_RECOMMEND, "更多用户推荐"),
    )

    @JvmStatic
    fun positionMap() = buildItems().withIndex().associate { it.value.coinType to it.index }
}
