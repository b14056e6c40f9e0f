/*
 * Names the comment bar's three input states in a fixed order.
 */
package app.lib.common.ui.input.mode

/** How the comment bar takes input: the emoji panel, the keyboard, or neither. */
enum class InputMode {
    EXPRESSION, KEYBOARD, NONE
}
