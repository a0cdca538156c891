package com.syrino.android.data.constants

/**
 * What content sits on, so text and controls over it pick a readable colour.
 */
enum class ContrastStyle {
    /** Light content background: dark text. */
    LIGHT,

    /** Dark content background (a background image, a video): light text. */
    DARK,

    /** The current space's or network's theme colour is the background. */
    THEME,

    /** No preference: the screen's usual look. */
    DEFAULT,
}
