/*
 * Inflates the guess result layout and resolves its views into properties once, as the binding is
 * built.
 */
package app.client.core.common.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.talvavia.ivy.R

/** View binding of layout/guess_who_like_you_result. */
class GuessWhoLikeYouResultBinding(val root: View) {
    /**
     * Each property is looked up as the constructor runs; a missing id or a view of another type
     * fails then, not on first use.
     */
    val guessLikeLight: ImageView = root.findViewById(R.id.guess_like_light)
    val guessLikeClose: View = root.findViewById(R.id.guess_like_close)
    val guessLikeCards: ViewGroup = root.findViewById(R.id.guess_like_cards)
    val guessLikeCardLayout: View = root.findViewById(R.id.guess_like_card_layout)
    val guessLikeAvatar: ImageView = root.findViewById(R.id.guess_like_avatar)
    val guessLikeName: TextView = root.findViewById(R.id.guess_like_name)
    val guessLikeGender: ImageView = root.findViewById(R.id.guess_like_gender)
    val guessLikeInfo: TextView = root.findViewById(R.id.guess_like_info)
    val guessLikeLikeTag: ImageView = root.findViewById(R.id.guess_like_like_tag)
    val guessLikeResult: ImageView = root.findViewById(R.id.guess_like_result)

    companion object {
        // No parent is passed, so the root gets no layout params from its layout_ attributes.
        fun inflate(inflater: LayoutInflater) =
            GuessWhoLikeYouResultBinding(inflater.inflate(R.layout.guess_who_like_you_result, null, false))
    }
}
