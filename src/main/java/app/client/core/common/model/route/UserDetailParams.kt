package app.client.core.common.model.route

import android.os.Parcel
import android.os.Parcelable

/** What the user detail route opens: the user and where the visit came from. */
class UserDetailParams(
    val userId: Long, val nickName: String, val fromPage: String, val avatar: String, val typeCode: String,
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(userId)
        dest.writeStringArray(arrayOf(nickName, fromPage, avatar, typeCode))
    }

    companion object CREATOR : Parcelable.Creator<UserDetailParams> {
        override fun createFromParcel(source: Parcel): UserDetailParams {
            val userId = source.readLong()
            val texts = source.createStringArray()!!
            return UserDetailParams(userId, texts[0], texts[1], texts[2], texts[3])
        }

        override fun newArray(size: Int) = arrayOfNulls<UserDetailParams>(size)
    }
}
