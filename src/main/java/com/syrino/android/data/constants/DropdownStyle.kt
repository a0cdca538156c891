package com.syrino.android.data.constants

/**
 * Looks of the dropdown (spinner) component.
 */
enum class DropdownStyle {
    /** The regular dropdown, for a model whose style is not set. */
    DEFAULT,

    /** The dark dropdown of the live broadcast setup screen (camera choice). */
    LIVE_BROADCAST,
}
