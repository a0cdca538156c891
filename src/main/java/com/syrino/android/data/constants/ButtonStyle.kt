package com.syrino.android.data.constants

/**
 * Looks of the legacy (view-based) buttons. The constant names the look only; the button
 * component maps it to its drawables and text colours.
 */
enum class ButtonStyle {
    /** Filled with the current network's colour (title bar actions). */
    FILL_NETWORK,

    /** White fill with text in the network's colour, on coloured headers (profile Following). */
    FILL_WHITE_NETWORK,

    /** White outline and text, transparent inside, on coloured headers (profile Follow, Chat). */
    OUTLINE_WHITE,

    /** The pill buttons of the live broadcast screens. */
    LIVE_BUTTON,

    /** Text only, in the current space's colour. */
    TEXT_SPACE,

    /** A plain row in a navigation or action list. */
    NAVIGATION,

    /** A navigation row emphasised as the current choice. */
    NAVIGATION_BOLD,
}
