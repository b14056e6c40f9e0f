/*
 * Each constant needs a branch in TitleButtonHelper's exhaustive when expressions, or they stop
 * compiling.
 */
package app.client.core.feature.mine.profile.style

/** The looks of the profile edit screen's buttons. */
enum class ButtonStyle {
    done
}
