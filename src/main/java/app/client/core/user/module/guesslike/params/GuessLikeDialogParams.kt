/*
 * Passes the dialog's index, result and user through a Parcel; result and user may be null.
 */
package app.client.core.user.module.guesslike.params

import android.os.Parcel
import android.os.Parcelable
import app.client.core.common.model.guess.GuessLikeResult
import app.client.core.common.model.guess.GuessLikeUser

/** What the guess result dialog shows: the card that hides the answer, the answer and the guessed user. */
class GuessLikeDialogParams(val targetIndex: Int, val result: GuessLikeResult?, val user: GuessLikeUser?) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(targetIndex)
        // writeParcelable records the class name before the contents and writes a null marker for
        // null, so readParcelable can rebuild either case.
        dest.writeParcelable(result, flags)
        dest.writeParcelable(user, flags)
    }

    companion object CREATOR : Parcelable.Creator<GuessLikeDialogParams> {
        /**
         * The model classes' class loader is passed so the class names written above can be
         * resolved on reading.
         */
        override fun createFromParcel(source: Parcel) = GuessLikeDialogParams(
            source.readInt(),
            source.readParcelable(GuessLikeResult::class.java.classLoader),
            source.readParcelable(GuessLikeUser::class.java.classLoader),
        )

        override fun newArray(size: Int) = arrayOfNulls<GuessLikeDialogParams>(size)
    }
}
