/*
 * Turns saved and edited voice scores into a VoiceStyle, then into the button's text, color,
 * background and icon, which applyStyle sets on a TextView.
 */
package lib.app.core.user.profile.editor.helper

import android.graphics.Color
import android.widget.TextView
import com.talvavia.ivy.R

/** The looks of the voice introduction's record button. */
object VoiceStyleHelper {
    /** Whether a voice was recorded before (saved or edited), and the points a first one adds. */
    class VoiceStyle(val recorded: Boolean, val score: Int?)

    /**
     * The score is offered only while no saved voice exists: saved 0, edited true with editedScore
     * 1, and score 5 give recorded true with 5, while saved 1 drops the score to null.
     */
    fun resolveStyle(savedScore: Int, editedScore: Int, edited: Boolean, score: Int?): VoiceStyle =
        VoiceStyle(savedScore > 0 || (edited && editedScore > 0), if (savedScore > 0) null else score)

    /**
     * A null score adds no suffix; 5 appends " +5" after the recorded or first-time text.
     */
    fun textOf(style: VoiceStyle): String =
        (if (style.recorded) "重新录制" else "录制") + (style.score?.let { " +$it" } ?: "")

    fun textColorOf(style: VoiceStyle): Int = Color.WHITE

    fun backgroundOf(style: VoiceStyle): Int = R.drawable.profile_edit_button_done

    fun iconOf(style: VoiceStyle): Int = R.drawable.icon_voice

    fun applyStyle(button: TextView, text: String, textColor: Int, background: Int, icon: Int) {
        button.text = text
        button.setTextColor(textColor)
        button.setBackgroundResource(background)
        // The relative setter puts the icon on the start side, so it moves to the right in
        // right-to-left layouts.
        button.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0)
    }
}
