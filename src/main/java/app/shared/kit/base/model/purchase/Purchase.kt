/*
 * Holds the coin purchase enums and the coin sheet's parcelable arguments. writeToParcel and
 * createFromParcel must keep one field order: source, coin type name, pay scene name, extraType,
 * extraFlag as 1 or 0, eventSource, then eventPage.
 */
package app.shared.kit.base.model.purchase

import android.os.Parcel
import android.os.Parcelable

/** What coins are spent on. */
enum class QtCoinType {
    NONE, QT_COIN_SUPER_LIKE, QT_COIN_NOTE, QT_COIN_ID_CARD, QT_COIN_MORE_RECOMMEND, QT_COIN_TEN_EXPOSE, QT_COIN_UNLOCK_ANONYMOUS
}

enum class BannerType {
    QtCoin
}

enum class GoodsType {
    QTCOIN
}

enum class PayScene {
    none
}

/** The coin sheet's arguments: where it is opened from and what the coins are wanted for. */
class PurchaseDialogParams(
    val source: String,
    val coinType: QtCoinType = QtCoinType.NONE,
    val payScene: PayScene = PayScene.none,
    val extraType: Int = 0,
    val extraFlag: Boolean = false,
    val eventSource: String? = null,
    val eventPage: String? = null,
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(source)
        dest.writeString(coinType.name)
        dest.writeString(payScene.name)
        dest.writeInt(extraType)
        dest.writeInt(if (extraFlag) 1 else 0)
        dest.writeString(eventSource)
        dest.writeString(eventPage)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<PurchaseDialogParams> {
        /**
         * Enums are written by name, so valueOf throws on a name missing from the enum. Source,
         * coin type and scene are read with !!, which holds because they are always written
         * non-null.
         */
        override fun createFromParcel(source: Parcel) = PurchaseDialogParams(
            source.readString()!!, QtCoinType.valueOf(source.readString()!!), PayScene.valueOf(source.readString()!!),
            source.readInt(), source.readInt() == 1, source.readString(), source.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<PurchaseDialogParams>(size)
    }
}
