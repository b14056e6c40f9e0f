/*
 * Flattens a guess result into a Parcel and rebuilds it.
 */
package app.client.core.common.model.guess

import android.os.Parcel
import android.os.Parcelable

/** A guess's answer: the revealed user and whether they like the guesser. */
class GuessLikeResult(val user: GuessLikeUser, val isLike: Boolean) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The user's fields are written inline, not as a nested Parcelable, so createFromParcel
        // must read them first through GuessLikeUser.createFromParcel, before the flag.
        user.writeToParcel(dest, flags)
        dest.writeInt(if (isLike) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<GuessLikeResult> {
        override fun createFromParcel(source: Parcel) = GuessLikeResult(GuessLikeUser.createFromParcel(source), source.readInt() == 1)
        override fun newArray(size: Int) = arrayOfNulls<GuessLikeResult>(size)
    }
}
