package com.syrino.android.app.models.branding

import com.syrino.android.app.models.spaces.SpaceTheme
import com.syrino.android.data.models.CurrentSession
import java.io.Serializable

/**
 * How the current network presents the app: its name, logo and colours, reloaded when the
 * member may have changed them (leaving the web settings).
 */
class Branding(
    val networkId: Long = 0L,
    val appName: String = "",
    val logoUrl: String = "",
    val theme: SpaceTheme = SpaceTheme.DEFAULT,
) : Serializable {

    companion object {
        /** The current network's branding; the app's own before sign-in. */
        @JvmStatic
        fun current(): Branding = CurrentSession.branding
    }
}
