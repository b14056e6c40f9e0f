/*
 * Callbacks an emoji panel uses to add an emoji, delete text, and ask whether the input is empty.
 */
package app.lib.common.ui.emotion.listener

/** Told what the emoji panel picks. */
interface EmotionSelectListener {
    fun onEmojiSelected(emoji: String)

    fun onEmojiDelete()

    fun isInputEmpty(): Boolean
}
