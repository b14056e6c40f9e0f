package app.shared.kit.qtcoin.model

import app.shared.kit.base.model.purchase.QtCoinType

/** One use of coins on the coin sheet's banner, with its price in coins. */
class QtCoinBannerItem(val coinType: QtCoinType, val title: String, var price: Int = 0)
