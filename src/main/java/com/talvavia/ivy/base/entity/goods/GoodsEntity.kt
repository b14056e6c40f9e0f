/*
 * A parcelable package value with a getter for each field. writeToParcel and createFromParcel must
 * keep one order: goodsId, requiredCount, price, ownerUid as a long, payId, extraCount. A mismatch
 * would shift every later field. goodsId is read back with !!, which holds because it is a
 * non-null property.
 */
package com.talvavia.ivy.base.entity.goods

import android.os.Parcel
import android.os.Parcelable

/**
 * A package that unlocks selected guests: the coins it needs, its price in cents, the extra coins
 * it gives and the pay id it is bought by.
 */
class GoodsEntity(
    private val goodsId: String,
    private val requiredCount: Int,
    private val price: Int,
    private val ownerUid: Long,
    private val payId: Int,
    private val extraCount: Int = 0,
) : Parcelable {
    fun getGoodsId() = goodsId
    fun getRequiredCount() = requiredCount
    fun getPrice() = price
    fun getOwnerUid() = ownerUid
    fun getPayId() = payId
    fun getExtraCount() = extraCount

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(goodsId)
        dest.writeInt(requiredCount)
        dest.writeInt(price)
        dest.writeLong(ownerUid)
        dest.writeInt(payId)
        dest.writeInt(extraCount)
    }

    override fun describeContents() = 0

    /**
     * extraCount is written even when it is 0, so reading always consumes all six values.
     */
    companion object CREATOR : Parcelable.Creator<GoodsEntity> {
        override fun createFromParcel(source: Parcel) =
            GoodsEntity(source.readString()!!, source.readInt(), source.readInt(), source.readLong(), source.readInt(), source.readInt())

        override fun newArray(size: Int) = arrayOfNulls<GoodsEntity>(size)
    }
}
