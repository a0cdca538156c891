package com.syrino.android.models.utils

import java.io.Serializable

/**
 * What a post's "more" menu did, reported to the menu's dismiss consumer when it closes: an
 * action code the screen that opened the menu acts on (for example 2 when it should start a
 * comment itself, 6 when it should open its own editor), or [NONE] when nothing is left to do.
 */
data class MoreMenuResult @JvmOverloads constructor(val action: Int = NONE) : Serializable
{
    companion object
    {
        const val NONE = 0

        @JvmStatic
        fun create(action: Int): MoreMenuResult = MoreMenuResult(action)
    }
}
