/*
 * Writes a revealed user into a Parcel as the uid, one string array and one int array, and
 * rebuilds it from the same three values.
 */
package app.client.core.common.model.guess

import android.os.Parcel
import android.os.Parcelable

/** The user a guess reveals. */
class GuessLikeUser(
    val uid: Long, val displayName: String, val photoUrl: String,
    val gender: Int, val age: Int, val height: Int, val city: String,
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(uid)
        dest.writeStringArray(arrayOf(displayName, photoUrl, city))
        dest.writeIntArray(intArrayOf(gender, age, height))
    }

    companion object CREATOR : Parcelable.Creator<GuessLikeUser> {
        override fun createFromParcel(source: Parcel): GuessLikeUser {
            val uid = source.readLong()
            val texts = source.createStringArray()!!
            val numbers = source.createIntArray()!!
            // Indices follow writeToParcel's arrays: texts holds name, photo and city, numbers
            // holds gender, age and height; reordering either side swaps fields without any error.
            return GuessLikeUser(uid, texts[0], texts[1], numbers[0], numbers[1], numbers[2], texts[2])
        }

        override fun newArray(size: Int) = arrayOfNulls<GuessLikeUser>(size)
    }
}
