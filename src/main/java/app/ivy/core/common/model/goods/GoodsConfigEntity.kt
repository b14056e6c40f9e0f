package app.ivy.core.common.model.goods

import com.google.gson.annotations.SerializedName

/** The server's goods (goods/config): VIP, SVIP and coin packages. */
class GoodsConfigEntity(
    @SerializedName("vip_config") val vipConfigs: List<GoodsConfig> = emptyList(),
    @SerializedName("svip_config") val svipConfigs: List<GoodsConfig> = emptyList(),
    @SerializedName("qt_coin_config") val qtCoinConfigs: List<GoodsConfig> = emptyList(),
)

/** One package: its goods id, how much it gives and its price in cents. */
class GoodsConfig(
    @SerializedName("goods_id") val productId: Long = 0,
    val num: Int = 0,
    val unit: String = "",
    val price: Int = 0,
)
