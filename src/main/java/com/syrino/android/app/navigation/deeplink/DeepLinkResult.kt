package com.syrino.android.app.navigation.deeplink

import android.net.Uri
import com.syrino.android.app.navigation.commands.NavigationCommand

/**
 * What became of a link the app was asked to open: the link, where it came from, and the
 * navigation [command] it leads to, or null when no part of the app handles it.
 */
data class DeepLinkResult(
    val link: Uri,
    val command: NavigationCommand?,
    val isExternal: Boolean,
    val isFromBranch: Boolean
)
{
    /** Whether some part of the app handles the link. */
    val isRouted: Boolean
        get() = command != null
}
