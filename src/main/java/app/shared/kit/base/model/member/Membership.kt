package app.shared.kit.base.model.member

import com.google.gson.annotations.SerializedName

/**
 * The signed-in user's membership and coin state (vip/state), with the server's purchase flags:
 * whether the user may buy and whether the free-coin entry is open to them.
 */
class Membership(
    @SerializedName("is_vip") val isVip: Boolean = false,
    @SerializedName("is_svip") val isSvip: Boolean = false,
    @SerializedName("qt_coin") val qtCoin: Long = 0,
    @SerializedName("purchase_restricted") val purchaseRestricted: Boolean = false,
    @SerializedName("free_coin_entry") val freeCoinEntry: Boolean = false,
) {
    /** The member goods are the VIP ones. */
    val isQtVip: Boolean get() = isVip
}
