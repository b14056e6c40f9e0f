/*
 * Carries the privacy sheet's arguments across a Parcel.
 */
package app.client.base.login.dialog

import android.os.Parcel
import android.os.Parcelable

/** What the privacy sheet shows: the agreement type and, for type 1, the extra agreement's link text. */
class PrivacyParams(val type: Int, val text: String) : Parcelable {
    override fun describeContents() = 0

    /**
     * Fields go out in the order createFromParcel reads them back; the two must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(type)
        dest.writeString(text)
    }

    companion object CREATOR : Parcelable.Creator<PrivacyParams> {
        /**
         * A null string read back becomes empty, so text is never null after a round trip.
         */
        override fun createFromParcel(source: Parcel) = PrivacyParams(source.readInt(), source.readString().orEmpty())
        override fun newArray(size: Int) = arrayOfNulls<PrivacyParams>(size)
    }
}
