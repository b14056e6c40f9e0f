package app.ivy.core.common.model.vip

import com.google.gson.annotations.SerializedName

/** The signed-in user's VIP, SVIP and coin state (vip/state). */
class VipStatus(
    @SerializedName("is_vip") val isVip: Boolean = false,
    @SerializedName("is_svip") val isSvip: Boolean = false,
    @SerializedName("qt_coin") val qtCoin: Long = 0,
)
