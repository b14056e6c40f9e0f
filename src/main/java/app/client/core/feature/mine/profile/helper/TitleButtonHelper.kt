/*
 * Applies a title button's text, colour, background and start icon, and maps each ButtonStyle to
 * its colour and background.
 */
package app.client.core.feature.mine.profile.helper

import android.graphics.Color
import android.widget.TextView
import app.client.core.feature.mine.profile.style.ButtonStyle
import com.talvavia.ivy.R

/** Dresses a section title's button in a [ButtonStyle]. */
object TitleButtonHelper {
    fun setButtonStyle(button: TextView, iconRes: Int, text: String, textColor: Int, backgroundRes: Int) {
        button.text = text
        button.setTextColor(textColor)
        button.setBackgroundResource(backgroundRes)
        // Relative start side, so the icon sits left in LTR layouts and right in RTL; 0 leaves the
        // other sides empty.
        button.setCompoundDrawablesRelativeWithIntrinsicBounds(iconRes, 0, 0, 0)
    }

    fun getTextColor(style: ButtonStyle): Int = when (style) {
        ButtonStyle.done -> Color.WHITE
    }

    fun getBackground(style: ButtonStyle): Int = when (style) {
        ButtonStyle.done -> R.drawable.profile_edit_button_done
    }
}
