/*
 * Enums and the Parcelable arguments of a purchase sheet. writeToParcel writes the fields in a
 * fixed order, and CREATOR reads them back in exactly that order, so adding or reordering a field
 * means changing both together.
 */
package app.ivy.core.common.model.purchase

import android.os.Parcel
import android.os.Parcelable
import app.shared.base.core.model.vip.VipType

/** Which goods a purchase sheet sells. */
enum class PurchaseType {
    VIP, SVIP, QtCoin, QT_VIP
}

enum class PurchaseFrom {
    NONE
}

/** A purchase sheet's arguments: what it sells and where it is opened from. */
class PurchaseParamsData(
    val purchaseType: PurchaseType,
    val vipType: VipType,
    val orderSource: String,
    val purchaseFrom: PurchaseFrom = PurchaseFrom.NONE,
    val scene: String = "",
    val pageSource: String? = null,
    val entrance: String? = null,
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Enums go by name and come back through valueOf, so renaming a constant makes a parcel
        // written with the old name fail to read.
        dest.writeString(purchaseType.name)
        dest.writeString(vipType.name)
        dest.writeString(orderSource)
        dest.writeString(purchaseFrom.name)
        dest.writeString(scene)
        dest.writeString(pageSource)
        dest.writeString(entrance)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<PurchaseParamsData> {
        /**
         * The first five values are non-null, since scene defaults to an empty string. pageSource
         * and entrance may be null, so they are read without !!.
         */
        override fun createFromParcel(source: Parcel) = PurchaseParamsData(
            PurchaseType.valueOf(source.readString()!!), VipType.valueOf(source.readString()!!), source.readString()!!,
            PurchaseFrom.valueOf(source.readString()!!), source.readString()!!, source.readString(), source.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<PurchaseParamsData>(size)
    }
}
