package com.syrino.android.app.navigation

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Space

/**
 * A screen shown within a space (a space page, its feed, its members): the screens it opens take
 * their theme and target space from it, and screens are asked whether they are one when the app
 * looks for the space the member is in.
 */
interface SpaceContext
{
    companion object
    {
        /**
         * The space the member is in outside popups, as analytics record it. Space screens do not
         * name their space through this interface, so it is the member's network.
         */
        @JvmStatic
        fun getPrimaryNonDialogSpace(): Space = Network.current()
    }
}
