package com.syrino.android.data.constants

/**
 * Colour schemes of a title bar: its background and the colour of its title and buttons.
 */
enum class TitleColorStyle {
    /** The app's default title bar. */
    DEFAULT,

    /** Default background with dark title and buttons. */
    DEFAULT_DARK,

    /** Default background with light title and buttons, for dark or image backgrounds. */
    DEFAULT_LIGHT,

    /** A caller-chosen background colour with light title and buttons. */
    CUSTOM_LIGHT,

    /** A caller-chosen background colour with dark title and buttons. */
    CUSTOM_DARK,

    /** Buttons in the theme (space or network) colour. */
    THEME_BUTTON,
}
