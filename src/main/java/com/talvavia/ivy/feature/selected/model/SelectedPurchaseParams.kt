/*
 * Packs the sheet's arguments into a Parcel and rebuilds them in the same field order.
 */
package com.talvavia.ivy.feature.selected.model

import android.os.Parcel
import android.os.Parcelable
import com.talvavia.ivy.base.entity.goods.GoodsEntity

/** The unlock sheet's arguments: its packages, the user's coin balance and where it opens from. */
class SelectedPurchaseParams(
    private val goodsList: List<GoodsEntity>,
    private val source: String,
    private val balance: Int,
    private val remSource: String = "",
    private val targetUid: Long = 0,
) : Parcelable {
    fun getGoodsList() = goodsList
    fun getSource() = source
    fun getBalance() = balance
    fun getRemSource() = remSource
    fun getTargetUid() = targetUid

    /**
     * The order is the contract: list, source, balance, remSource, targetUid. createFromParcel
     * reads the same sequence, so changing one side alone misreads every later field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(goodsList)
        dest.writeString(source)
        dest.writeInt(balance)
        dest.writeString(remSource)
        dest.writeLong(targetUid)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<SelectedPurchaseParams> {
        /**
         * The non-null assertions rely on writeToParcel having written the list and both strings.
         */
        override fun createFromParcel(source: Parcel) = SelectedPurchaseParams(
            source.createTypedArrayList(GoodsEntity.CREATOR)!!, source.readString()!!, source.readInt(), source.readString()!!, source.readLong()
        )

        override fun newArray(size: Int) = arrayOfNulls<SelectedPurchaseParams>(size)
    }
}
