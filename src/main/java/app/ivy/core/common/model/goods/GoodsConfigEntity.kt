/*
 * Gson models of the goods/config answer, as read by VipService.goodsConfig. Every parameter has a
 * default, so Kotlin generates a no-argument constructor. A missing key therefore yields an empty
 * list or a null price info rather than a failure. qtVipConfigs is another name for the VIP list,
 * not a separate key.
 */
package app.ivy.core.common.model.goods

import com.google.gson.annotations.SerializedName

/** The server's goods (goods/config): VIP, SVIP and coin packages. */
class GoodsConfigEntity(
    @SerializedName("vip_config") val vipConfigs: List<GoodsConfig> = emptyList(),
    @SerializedName("svip_config") val svipConfigs: List<GoodsConfig> = emptyList(),
    @SerializedName("qt_coin_config") val qtCoinConfigs: List<GoodsConfig> = emptyList(),
    @SerializedName("qt_coin_price") val priceInfo: QtCoinPriceInfo? = null,
) {
    /** The member goods are the VIP ones. */
    val qtVipConfigs: List<GoodsConfig> get() = vipConfigs
}

/** What each use of coins costs. */
class QtCoinPriceInfo(
    @SerializedName("super_like") val superLike: CoinPrice = CoinPrice(),
    @SerializedName("id_card") val idCard: CoinPrice = CoinPrice(),
    @SerializedName("more_recommend") val moreRecommend: CoinPrice = CoinPrice(),
    @SerializedName("ten_expose") val tenExpose: CoinPrice = CoinPrice(),
    @SerializedName("unlock_anonymous") val unlockAnonymous: CoinPrice = CoinPrice(),
)

/**
 * price defaults to 0, so a use missing from qt_coin_price reads as costing 0 coins.
 */
class CoinPrice(val price: Int = 0)

/** One package: its goods id, how much it gives, its price in cents and its discount rate. */
class GoodsConfig(
    @SerializedName("goods_id") val productId: Long = 0,
    val num: Int = 0,
    val unit: String = "",
    val price: Int = 0,
    val discount: String = "",
)
